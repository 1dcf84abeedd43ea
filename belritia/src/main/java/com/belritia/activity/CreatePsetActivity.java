/*
 * Lets the user write a description and pick up to ten photos shown in a grid, then send them with
 * the header's right button. The grid adapter adds one trailing add cell until ten photos are
 * held, and tapping that cell goes to PsetAddPhotoClickListener. The picked item comes back
 * through onActivityResult, which checks its MIME type before adding it. The static selectedPhotos
 * list is shared with other code and is emptied on each onCreate.
 */
package com.belritia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.util.ImageUtils;
import com.belritia.view.HeaderView;
import com.belritia.view.RectView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CreatePsetActivity extends BaseActivity {

	HeaderView header;
	
	EditText descriptionEdit;
	
	GridView photoGrid;
	PsetPhotoAdapter photoAdapter;
	
	/**
	 * Compared in onActivityResult; results carrying any other request code are ignored.
	 */
	static int pickRequestCode;
	
	List<String> paths = new ArrayList<String>();
	
	/**
	 * Static, so it outlives the activity; onCreate clears it so a new screen never starts with
	 * photos left over from an earlier one.
	 */
	public static List<String> selectedPhotos = new ArrayList<String>();
	
	public static  String photoDescription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pset_activity);
		
		selectedPhotos.clear();
		
		header = (HeaderView) this.findViewById(R.id.header);
		header.setRightText("发送");
		header.setTitle("添加描述");
		header.setRightVisible(true);
		
		header.setRightClickListener(new PsetSendClickListener(this));
		
		descriptionEdit = (EditText) this.findViewById(R.id.create_pset_desc);
		
		photoGrid = (GridView) this.findViewById(R.id.create_pset_photos);
		
		initPhotoGrid();
	}

	void initPhotoGrid() {
		
		photoAdapter = new PsetPhotoAdapter();

		photoGrid.setAdapter(photoAdapter);
	}
	
	class PsetPhotoAdapter extends BaseAdapter {

		public List<Uri> photoUris = new ArrayList<Uri>();
		
		/**
		 * Set once the list holds ten or more items, which removes the add cell so the grid offers
		 * no way to add more.
		 */
		private boolean maxReached = false;
		
		private LayoutInflater inflater;

		public PsetPhotoAdapter() {
			inflater = (LayoutInflater) CreatePsetActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void addPhoto(Uri data){
			photoUris.add(data);
			if(photoUris.size()>=10) 
				maxReached = true;
			this.notifyDataSetChanged();
		}
		
		public void setPhotos(List<Uri> uris){
			this.photoUris = uris;
			if(this.photoUris.size()>=10) 
				maxReached = true;
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// one extra cell for the "add" button until the limit is reached
			int ext = maxReached ? 0:1;
			return photoUris.size() + ext;
		}

		@Override
		public Object getItem(int position) {
			return boxPosition(position);
		}
		
		/**
		 * Returns the position itself as the item, since the adapter keeps no separate item
		 * objects.
		 */
		public Integer boxPosition(int pos) {
			return Integer.valueOf(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View img = inflater.inflate(R .layout.pset_pic_grid_item_layout, null);
			RectView rect = (RectView) img;
			ImageView imageView = (ImageView) img.findViewById(R.id.pic_grid_item_img);
			rect.setHeightWidthPercent(1.f);
			// The last cell is the add button only while the limit is not reached. For example,
			// with 3 photos getCount is 4, position 3 is the add cell, and positions 0 to 2 map to
			// photoUris.
			if(!maxReached && position == getCount()-1){
				imageView.setImageResource(R.drawable.create_pset_add);
				imageView.setOnClickListener(new PsetAddPhotoClickListener(this));
			}else{
				Uri uri = photoUris.get(position);
				Bitmap bitmap = null;
				try {
					// The bitmap is decoded with the rotation read from the image and 1000 as the
					// size argument. If the file cannot be opened, the cell is left without an
					// image but still gets its click listener.
					int degree = ImageUtils.getRotationDegree(getApplicationContext(), uri);
					bitmap = ImageUtils.decodeBitmap(uri, degree, 1000);
					imageView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				imageView.setOnClickListener(new PsetPhotoClickListener(this));
			}
			return img;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result is used only when it answers the pick request and the user completed the pick;
		// a canceled pick carries another result code and is ignored.
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String type = this.getContentResolver().getType(uri);
			// A null type, or one that does not start with image, shows a toast instead of adding
			// the item.
			if(type!=null && type.startsWith("image")){
				photoAdapter.addPhoto(uri);
			}else{
				Toast.makeText(this, "选择不是图片类型", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

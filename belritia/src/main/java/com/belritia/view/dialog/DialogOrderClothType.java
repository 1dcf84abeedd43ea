/*
 * Lets the user tick cloth types in a two-column grid. The type list is fetched on show while it
 * is still empty. A looping loading animation shows during the fetch, followed by either an
 * empty-state view or the grid. Ticks are kept in list_choosen through each checkbox's tag, which
 * holds the PicVO that box shows. That list persists across showings, and getChoosenCloth hands it
 * out directly so the caller can read it after confirm closes the dialog.
 */
package com.belritia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.PicVO;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderClothType extends Dialog {

	private static final String TAG = "DialogOrderClothType";
	private RecyclerView recyclerView;
	private AdapterCloth adapterCloth;
	/**
	 * Items fetched from the server stay empty until the first non-empty successful reply, and
	 * whether this list is empty decides if show fetches.
	 */
	private ArrayList<PicVO> arrayList = new ArrayList<>();
	private View view_nodata;
	private View view_loading;
	/**
	 * Chosen items are kept between showings, and getChoosenCloth returns this same list object.
	 */
	private ArrayList<PicVO> list_choosen = new ArrayList<>();

	public DialogOrderClothType(Context context) {
		super(context, R.style.dialog_normal);

		setupData();
	}

	private void setupData() {
		setContentView(R.layout.dialog_orderclothtype);

		recyclerView = (RecyclerView) findViewById(R.id.listView);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		adapterCloth = new AdapterCloth();
		recyclerView.setAdapter(adapterCloth);

		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);

		GifView gifView = (GifView) view_loading.findViewById(R.id.gifView);
		gifView.setGif(R.mipmap.loading);
		gifView.play();

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getApplicationContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The window takes 90% of the width and 65% of the height; for example, a 1080x1920 screen
		// gives 972x1248.
		lp.width = (int) (d.widthPixels * 0.9);
		lp.height = (int) (d.heightPixels * 0.65);
		dialogWindow.setAttributes(lp);

		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Picks the grid or the empty view by item count, and always hides the loading view.
	 */
	private void checkNodata() {
		if (arrayList.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		}
		view_loading.setVisibility(View.GONE);
	}

	/**
	 * checkNodata runs first so the grid or empty choice is made; then, when asked, the loading
	 * view replaces the empty view.
	 */
	private void setLoadingVisible(boolean flag) {
		checkNodata();
		if (flag) {
			view_nodata.setVisibility(View.GONE);
			view_loading.setVisibility(View.VISIBLE);
		} else {
			view_loading.setVisibility(View.GONE);
		}
	}

	public ArrayList<PicVO> getChoosenCloth() {
		return list_choosen;
	}

	public void show() {
		super.show();

		// A failed or empty fetch leaves the list empty, so the next show tries again.
		if (arrayList.size() == 0) {
			requestClothType();
		}
	}

	private void requestClothType() {
		setLoadingVisible(true);
		HttpService.getClothTypes(new ListCallBackHandler<PicVO>() {

			@Override
			public void onListResult(ResultVO resultVO, List<PicVO> obj, int total) {
				setLoadingVisible(false);
				if (resultVO.isOk()) {
					// An empty result returns here, so the list and adapter keep what they had,
					// with loading already hidden above.
					if (obj == null || obj.isEmpty()) {
						return;
					}
					arrayList.clear();
					arrayList.addAll(obj);
					adapterCloth.notifyDataSetChanged();
				} else {
					Toast.makeText(getContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}
				setLoadingVisible(false);
			}
		});
	}

	public class AdapterCloth extends RecyclerView.Adapter<AdapterCloth.MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_orderclothtype, null));
		}

		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			// The tag holds the item so the check listener can add or remove that exact object; a
			// recycled box then shows this item's own choice.
			holder.checkBox.setTag(arrayList.get(position));
			holder.checkBox.setText("" + arrayList.get(position).name);
			// When a recycled box changes state here, its listener runs with this item's tag and
			// finds list_choosen already in agreement, so no other item's choice is touched.
			holder.checkBox.setChecked(list_choosen.contains(arrayList.get(position)));
		}

		@Override
		public int getItemCount() {
			return arrayList.size();
		}

		class MyHolder extends RecyclerView.ViewHolder {
			CheckBox checkBox;

			public MyHolder(View itemView) {
				super(itemView);
				checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						if (isChecked) {
							// An item already chosen (a recycled box shown checked) is not added
							// twice.
							if (!list_choosen.contains(buttonView.getTag()))
								list_choosen.add((PicVO) buttonView.getTag());
						} else {
							// remove matches by equals, the same test contains uses above, so an
							// item is removed only if it is present.
							list_choosen.remove(buttonView.getTag());
						}
					}
				});
			}
		}
	}
}

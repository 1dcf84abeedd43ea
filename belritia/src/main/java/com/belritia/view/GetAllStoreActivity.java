/*
 * Lists every store so the user can pick one and hands the pick back to the activity that started
 * this screen. The store list is loaded once in onCreate behind a progress dialog and fed to
 * AdapterAllStore. Tapping a row packs that store into the result intent and closes the screen.
 * The right title button opens the phone dialog from BaseActivity.
 */
package com.belritia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterAllStore;
import com.belritia.vo.StoreVO;

import java.util.List;

/**
 * 所有门店
 * 
 */

public class GetAllStoreActivity extends BaseActivity implements View.OnClickListener{

	private ListView listView;
	private AdapterAllStore adapterAllStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getallstore);
		
		setupViews();
		requestStore();
	}
	
	private void setupViews(){
		listView = (ListView)findViewById(R.id.listView);
		adapterAllStore = new AdapterAllStore(this);
		listView.setAdapter(adapterAllStore);
		
		((TextView)findViewById(R.id.title)).setText("选择体验店地址");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The chosen item goes under the extra_param key. The result code set alongside it
                // is RESULT_CANCELED, so callers must read the extra rather than rely on
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("extra_param", adapterAllStore.getItem(position));
                setResult(RESULT_CANCELED,intent);
                finish();
            }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
		    showDialogTel();
			break;
		default:
			break;
		}		
	}
	
	private void requestStore(){
	    showProgressDialog();
		HttpService.getAllStore(new ListCallBackHandler<StoreVO>() {
            @Override
            public void onListResult(ResultVO resultVO, List<StoreVO> list,int total) {
              // The dialog is dismissed before the result is checked, so it closes on failure too.
              // On failure the server message is shown and the list is left unchanged.
              dimissProgressDialog();
                if( resultVO.isOk()){
                    adapterAllStore.addData(list);
                }else{
                    ToastManager.show(GetAllStoreActivity.this, resultVO.getMessage());
                }
            }
        });
	}
	
}

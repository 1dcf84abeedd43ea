/*
 * Shows the user's invitation codes in a pull-to-refresh list. requestInvitation runs once from
 * onCreate and again on every pull, and it switches the screen to a looping GIF loading view. Its
 * callback hides the loading view, stops the refresh animation and adds the returned entries to
 * AdapterInvitation. checkNodata then chooses between the list and the no-data view by the
 * adapter's count.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterInvitation;
import com.belritia.vo.InvitationVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class InvitationActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private AdapterInvitation adapterInvitation;
	/**
	 * Two overlay views that take the list's place: view_nodata when the adapter is empty, and
	 * view_loading while a request runs.
	 */
	private View view_nodata,view_loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitaion);
		setupViews();
		requestInvitation();
	}
	
	private void setupViews(){
		((TextView)findViewById(R.id.title)).setText("邀请码");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		
		View view_right = findViewById(R.id.right);
		// The right button is hidden but keeps its space in the title bar, because INVISIBLE
		// rather than GONE is used.
		view_right.setVisibility(View.INVISIBLE);
		view_right.setOnClickListener(this);
		
		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);
        GifView gifView = (GifView)view_loading.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();
		
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		listView = pullToRefreshListView.getRefreshableView();
		adapterInvitation = new AdapterInvitation(this);
		listView.setAdapter(adapterInvitation);
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestInvitation();
            }
        });
	}
	
    private void checkNodata(){
        // Visibility is decided only from the adapter count, so entries loaded earlier keep the
        // list visible even if a later request returns nothing.
        if( adapterInvitation.getCount()==0){
            listView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }
    
    private void setLoadingVisible(boolean isShow){
        // checkNodata runs first so the list and no-data views match the adapter. Then, when
        // showing, the no-data view is hidden and the loading view is made visible.
        checkNodata();
        if( isShow){
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        }else{
            view_loading.setVisibility(View.GONE);
            // Ends the pull gesture's spinner; without this call the header would stay in its
            // refreshing state after a pull.
            pullToRefreshListView.onRefreshComplete();
        }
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
	
	private void requestInvitation(){
	    setLoadingVisible(true);
		HttpService.getInvitationList(new ListCallBackHandler<InvitationVO>() {
            @Override
            public void onListResult(ResultVO resultVO,List<InvitationVO> list,int total) {
                // Called before the result is checked, so loading ends on every path, including
                // the early return for an empty list.
                setLoadingVisible(false);
                if( resultVO.isOk()){
                    if( list==null || list.isEmpty()){
                        ToastManager.show(InvitationActivity.this, "无查询数据");
                        return;
                    }
                    adapterInvitation.addAll(list);
                }else{
                    Toast.makeText(InvitationActivity.this, resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
                setLoadingVisible(false);
            }
        });
	}
}

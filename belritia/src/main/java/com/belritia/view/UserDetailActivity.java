/*
 * Shows a list of UserBodyVO items fetched from the server, with a loading animation and a no-data
 * placeholder that sit in place of the list. onCreate calls setupViews and then requestUserData.
 * requestUserData shows the loading view and calls HttpService.getUserBodys. Its callback passes
 * any items to AdapterUserDetail, or shows the server's error message in a toast. checkNodata and
 * setLoadingVisible work out which of the list, the no-data view and the loading view is visible,
 * based on the adapter's row count. Tapping the no-data view sends the request again.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterUserDetail;
import com.belritia.vo.UserBodyVO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private AdapterUserDetail adapterUserDetail;
    private View view_nodata;
    private View view_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // This call must come before requestUserData, because setLoadingVisible reads the adapter
        // and the three views that setupViews assigns.
        setupViews();

        requestUserData();
    }

    private void setupViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("用户信息");

        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);

        ImageView view_right = (ImageView) findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setImageResource(R.mipmap.icon_qa);
        view_right.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds, not on
        // the wrapper itself.
        listView = pullToRefreshListView.getRefreshableView();
        adapterUserDetail = new AdapterUserDetail(this);
        listView.setAdapter(adapterUserDetail);

        view_nodata = findViewById(R.id.view_nodata);
        view_loading = findViewById(R.id.view_loading);
        GifView gifView = (GifView) view_loading.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();

        // Tapping the placeholder runs the whole request again, including the loading state.
        view_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUserData();
            }
        });
    }

    /**
     * Shows the list when the adapter has at least one row and the no-data view when it has none,
     * and in either case hides the loading view.
     */
    private void checkNodata() {
        if (adapterUserDetail.getCount() == 0) {
            listView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }

    private void setLoadingVisible(boolean flag) {
        // checkNodata runs first to set the list and no-data views, and the flag then overrides
        // them. With flag true and an empty adapter, the list and no-data views are hidden and
        // only the loading view shows. With flag false, the pull-to-refresh wrapper is also told
        // that its refresh has ended.
        checkNodata();
        if (flag) {
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        } else {
            view_loading.setVisibility(View.GONE);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // The left view closes the screen and the right one opens the activity reached through
        // ActivityUtills.toBodyImgActivity.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                ActivityUtills.toBodyImgActivity(this);
                break;
        }
    }

    private void requestUserData(){
        setLoadingVisible(true);
        HttpService.getUserBodys(new ListCallBackHandler<UserBodyVO>() {
            @Override
            public void onListResult(ResultVO resultVO, List<UserBodyVO> obj, int total) {
                // Loading is hidden before the result is checked, so the early return for an empty
                // result still removes the spinner and leaves the no-data view as checkNodata set
                // it.
                setLoadingVisible(false);
                if (resultVO.isOk()) {
                    if (obj == null || obj.isEmpty()) {
                        ToastManager.show(UserDetailActivity.this, "无查询数据");
                        return;
                    }
                    adapterUserDetail.addList(obj);
                } else {
                    Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // After addList this second call runs checkNodata again, so the list becomes
                // visible once the adapter count is above zero.
                setLoadingVisible(false);
            }
        });
    }

}

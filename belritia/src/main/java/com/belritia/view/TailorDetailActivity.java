/*
 * Shows one tailor's details: a header view above a pull-to-refresh list of pictures. The tailor
 * arrives as a serializable extra. setupViews finishes the screen when that extra is null and
 * otherwise wires the views. requestTailorDetail then fetches details by the tailor's id on start
 * and on each pull to refresh. The first item of the reply is stored in tailorInfo, fills the
 * header and adds its pics to the adapter. checkNodata shows the list or the no-data view
 * depending on that stored value. The right title view opens the phone dialog, and the confirm
 * view starts an order.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterTailorDetail;
import com.belritia.view.custom.ViewTailorHeader;
import com.belritia.vo.OrderType;
import com.belritia.vo.TailorDetailVO;
import com.belritia.vo.TailorVO;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class TailorDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewTailorHeader viewTailorHeader;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private AdapterTailorDetail adapterTailorDetail;
    private TailorVO tailorVO;
    private View view_loading, view_nodata;
    /**
     * Holds the last detail received. It stays null until a reply carries at least one item, and
     * it decides whether the list or view_nodata is shown.
     */
    private TailorDetailVO tailorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailordetail);
        setupViews();
        // views are not set up when the tailor is missing
        if (tailorVO != null) {
            requestTailorDetail();
        }
    }

    private void setupViews() {
        // Reads the tailor stored under "extra_param"; the cast expects a TailorVO there.
        tailorVO = (TailorVO) this.getIntent().getExtras().getSerializable("extra_param");
        if (tailorVO == null) {
            ToastManager.show(this, "数据错误");
            this.finish();
            return;
        }
        TextView tv_title = (TextView) findViewById(R.id.title);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        tv_title.setText(tailorVO.name + "");
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        adapterTailorDetail = new AdapterTailorDetail(this);
        listView = pullToRefreshListView.getRefreshableView();
        viewTailorHeader = new ViewTailorHeader(this);
        // The header takes list position 0, and the adapter's picture rows follow it.
        listView.addHeaderView(viewTailorHeader);
        listView.setAdapter(adapterTailorDetail);
        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);

        View view_right = findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);

        findViewById(R.id.confirm).setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestTailorDetail();
            }
        });
        view_nodata = findViewById(R.id.view_nodata);
        view_loading = findViewById(R.id.view_loading);
        // The loading animation is started once here. Afterwards only the visibility of
        // view_loading changes.
        GifView gifView = (GifView) view_loading.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();
    }

    /**
     * A null argument leaves the previous header, pictures and tailorInfo in place.
     */
    private void setTailorInfo(TailorDetailVO tailorInfo) {
        if (tailorInfo == null) return;
        this.tailorInfo = tailorInfo;
        viewTailorHeader.setHeader(tailorInfo);
        adapterTailorDetail.addPic(tailorInfo.pics);
    }

    /**
     * Always ends with view_loading hidden, so callers that want the spinner must show it again
     * afterwards.
     */
    private void checkNodata() {
        if (tailorInfo == null) {
            listView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }

    /**
     * With true, both the no-data view and the spinner's visibility are reset and the spinner
     * shows; the list keeps whatever checkNodata chose. On the first load tailorInfo is null, so
     * the list is hidden and only the spinner shows. With false, the spinner hides and the
     * pull-to-refresh animation ends.
     */
    private void setLoadingVisible(final boolean flag) {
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
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                showDialogTel();
                break;
            case R.id.confirm:
                // The order screen opens only when BelritiaApplication.ifNoLoginFalseRedirect
                // returns true, and it receives OrderType.GAIYI's type code under "extra_param".
                if (BelritiaApplication.ifNoLoginFalseRedirect(this)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_param", OrderType.GAIYI.getType());
                    ActivityUtills.toAddOrderActivity(this, bundle);
                }
                break;
            default:
                break;
        }
    }


    private void requestTailorDetail() {
        setLoadingVisible(true);
        // The reply is a list, but only its first element is used. An OK reply with no items shows
        // a toast and returns early; by then the spinner has already been hidden at the top of the
        // callback.
        HttpService.getTailorDetail(tailorVO.id, new ListCallBackHandler<TailorDetailVO>() {
            @Override
            public void onListResult(ResultVO resultVO, List<TailorDetailVO> obj, int total) {
                setLoadingVisible(false);
                LogUtil.e(TAG, ">>>>>>re:" + new Gson().toJson(resultVO));
                if (resultVO.isOk()) {
                    if (obj == null || obj.size() == 0) {
                        ToastManager.show(TailorDetailActivity.this, "无详细信息");
                        return;
                    }
                    setTailorInfo(obj.get(0));
                } else {
                    ToastManager.show(TailorDetailActivity.this, resultVO.getMessage());
                }
                setLoadingVisible(false);
            }
        });
    }
}

/*
 * Lists tailors in a three-column grid. onResume calls requestTailor whenever the adapter is
 * empty, so the list loads on first show and is fetched again on later returns until data arrives.
 * Tapping the no-data view also fetches again. A reply that holds items appends them to the
 * adapter, and checkNodata chooses between the grid and the no-data view by the adapter's item
 * count.
 */
package com.belritia.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterTailor;
import com.belritia.vo.TailorVO;

import java.util.List;

public class TailorListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AdapterTailor adapterTailor;
    private View view_loading, view_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailorlist);
        setupViews();
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.title)).setText("明星裁缝");
        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);
        view_nodata = findViewById(R.id.view_nodata);
        view_loading = findViewById(R.id.view_loading);
        GifView gifView = (GifView) findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        // The span count of 3 places each tailor in one of three columns, so 7 tailors fill three
        // rows with one item in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapterTailor = new AdapterTailor(this);
        recyclerView.setAdapter(adapterTailor);
        view_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TailorListActivity.this.requestTailor();
            }
        });
    }

    private void checkNodata() {
        // Visibility follows the adapter's count. Once any tailor has been added, the grid stays
        // shown even if a later request fails.
        if (adapterTailor.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }

    /**
     * With true, the spinner shows, and the grid stays visible if it already has items. With
     * false, the spinner hides and the grid or no-data view chosen by checkNodata remains.
     */
    private void setLoadingVisible(final boolean flag) {
        checkNodata();
        if (flag) {
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        } else {
            view_loading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an empty adapter triggers a fetch, so returning to this screen after a successful
        // load sends no new request.
        if (adapterTailor.getItemCount() == 0) {
            requestTailor();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * setLoadingVisible(false) runs first in the callback. An empty OK reply, which returns early
     * with a toast, therefore still leaves the spinner hidden and, with an empty adapter, the
     * no-data view shown.
     */
    private void requestTailor() {
        setLoadingVisible(true);
        HttpService.getTailors(new ListCallBackHandler<TailorVO>() {
            @Override
            public void onListResult(ResultVO resultVO, List<TailorVO> obj, int total) {
                setLoadingVisible(false);
                if (resultVO.isOk()) {
                    if (obj == null || obj.isEmpty()) {
                        ToastManager.show(TailorListActivity.this, "无查询数据");
                        return;
                    }
                    adapterTailor.addAll(obj);
                } else {
                    Toast.makeText(TailorListActivity.this, resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
                setLoadingVisible(false);
            }
        });
    }
}

package com.belritia.activity;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.LiangtishiVO;

import java.util.List;

/**
 * Shows the measuring staff found near the location; a failed load keeps the list and says why.
 */
class LiangtishiLoadHandler implements ListCallBackHandler<LiangtishiVO> {

	private final LiangtishiActivity activity;

	LiangtishiLoadHandler(LiangtishiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<LiangtishiVO> data, int count) {
		// The spinner and the pull indicator end on failure too, so a failed load doesn't leave
		// them running.
		activity.loadingView.setVisibility(View.GONE);
		activity.refreshList.finishLoading();
		if (result.isOk()) {
			// A null list leaves the current rows as they are.
			activity.adapter.setTailors(data);
		} else {
			ToastManager.show(activity, result.getMessage());
		}
	}
}

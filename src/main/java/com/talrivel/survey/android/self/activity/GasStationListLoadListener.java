/*
 * Pull-to-refresh and load-more callbacks for the station list that fetch nothing. Each one
 * immediately ends the list view's pending refresh or load-more state.
 */
package com.talrivel.survey.android.self.activity;

import com.talrivel.survey.client.android.self.view.ExListViewListener;

class GasStationListLoadListener implements ExListViewListener {

    final GasStationListActivity activity;

    GasStationListLoadListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onRefresh() {
        activity.listView.finishRefresh();
    }

    public void onLoadMore() {
        activity.listView.finishRefresh();
        activity.listView.finishLoadMore(false);
    }

    /**
     * Nothing happens when scrolling stops.
     */
    public void onScrollIdle() {
    }
}

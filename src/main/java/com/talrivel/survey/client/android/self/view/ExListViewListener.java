/*
 * Callbacks ExListView raises for refresh release, load-more and idle scrolling.
 */
package com.talrivel.survey.client.android.self.view;

/**
 * ExListView本地监听
 * 
 */
public interface ExListViewListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();

	public abstract void onScrollIdle();
}

package com.talrivel.survey.client.android.self.view;

import android.support.v4.view.ViewPager;

/**
 * 首页viewpager
 */
public class HomeVewPager extends ViewPager {

	/**
	 * While false, every scrollTo is dropped, so the pager cannot change page by scrolling.
	 */
	private boolean scanScrollEnabled;

	public void setScanScroll(boolean b) {
		this.scanScrollEnabled = b;
	}

	/**
	 * Passes a null context to ViewPager.
	 */
	protected HomeVewPager() {
		super(null);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scanScrollEnabled) {
			super.scrollTo(x, y);
		}
	}

}

/*
 * ViewPager that ignores scrollTo until setScanScroll(true) is called; the flag starts false, so
 * the pager's scroll position stays fixed by default.
 */
package com.talrivel.survey.client.android.self.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页viewpager
 */
public class HomeVewPager extends ViewPager {

	private boolean scanScrollEnabled;

	public void setScanScroll(boolean b) {
		this.scanScrollEnabled = b;
	}

	public HomeVewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scanScrollEnabled) {
			super.scrollTo(x, y);
		}
	}

}

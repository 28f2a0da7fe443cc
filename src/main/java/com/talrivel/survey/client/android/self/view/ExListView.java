/*
 * List view with a pull-down refresh header and a load-more footer. Touch events move the header
 * through its states and raise onRefresh when it is released past the threshold. Scroll-state
 * changes raise onScrollIdle and, after a pull-up at the bottom, onLoadMore. The caller ends each
 * round with finishRefresh or finishLoadMore. The header starts in the refreshing state, so
 * pulling does nothing until finishRefresh or resetHeader is called.
 */
package com.talrivel.survey.client.android.self.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The view registers itself as its own scroll listener in initView, so calling setOnScrollListener
 * from outside replaces the load-more and idle logic.
 */
public class ExListView extends ListView implements AbsListView.OnScrollListener {
	// 是否可以下拉
	private boolean pullDownEnabled = true;
	// 是否可以上拉
	private boolean pullUpEnabled = true;
	// 是否显示底部View
	private boolean footerShown = true;
	// 是否拖动
	private boolean touchTracking;
	// 是否正在上拉
	private boolean pullingUp = false;
	// 是否正在获取更多
	private boolean loadingMore = false;
	// 是否到达刷新位置
	private boolean hasReachedRefresh;
	// 第一个可见项
	private int firstVisibleItem;
	// 开始拖动的Y
	private int startY;
	// 视图头部高度
	private int headHeight;
	// 当前滑动到的位置Y
	private int lastTouchY;
	// 头部展现状态：0 松开刷新，1 下拉刷新，2 正在刷新，3 完成
	private int headState;
	// 底部展现状态：4 等待加载，5 加载中，6 没有更多
	private int footerState;
	// 监听器
	private ExListViewListener listener;
	// 视图头部
	private LinearLayout headerLayout;
	// 视图底部
	private View footerView;
	RelativeLayout footerLayout;
	// 下拉的图标
	private ImageView headArrow;
	// 箭头翻转动画
	private RotateAnimation flipUpAnimation;
	/**
	 * Turns the arrow back from -180 to 0 degrees; used only when a pull drops back below the
	 * release threshold.
	 */
	private RotateAnimation flipDownAnimation;
	// 头部和底部的进度条
	private ProgressBar headProgress, footerProgress;
	// 头部文字提示语，底部文字
	private TextView headTipsText, noContentText, loadingText;
	// 头部显示更新文字
	private TextView headUpdatedText;
	// 视图构建
	private LayoutInflater inflater;
	// 上下文
	private Context context;

	public ExListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ExListView(Context context, BaseAdapter adapter) {
		super(context);
		this.context = context;
		initView();
		// Header and footer are already added by initView; on older platform versions ListView
		// only accepts them before the adapter is set.
		setAdapter(adapter);
	}

	public ExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * 测量视图尺寸
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			// Views inflated with a null parent have no layout params, so full width and wrapped
			// height are assumed.
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int measureWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				layoutParams.width);
		int measureHeightSpec;
		int tempHeight = layoutParams.height;
		// A fixed height is measured exactly, e.g. 80 gives EXACTLY 80; zero, wrap and match
		// values fall to UNSPECIFIED, so the header reports its natural height.
		if (tempHeight > 0) {
			measureHeightSpec = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			measureHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(measureWidthSpec, measureHeightSpec);
	}

	/**
	 * 更新尾部状态
	 * 
	 */
	private void updateFooterState() {
		// Any value other than 4, 5 or 6, including the initial 0, leaves the footer views as they
		// are.
		switch (this.footerState) {
		case 4: // 等待加载
			footerProgress.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.GONE);
			noContentText.setVisibility(View.GONE);
			break;
		case 5: // 加载中
			footerProgress.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			noContentText.setVisibility(View.GONE);
			break;
		case 6: // 没有更多
			footerProgress.setVisibility(View.INVISIBLE);
			loadingText.setVisibility(View.GONE);
			noContentText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 更新头部状态
	 * 
	 */
	private void updateHeaderState() {

		if (pullDownEnabled || headState == 3) {

			// While pull-down is disabled only the done state still hides the header.
			switch (this.headState) {
			case 0: // 松开刷新
				headArrow.setVisibility(View.VISIBLE);
				headProgress.setVisibility(View.GONE);
				headTipsText.setVisibility(View.VISIBLE);
				headUpdatedText.setVisibility(View.VISIBLE);
				headArrow.clearAnimation();
				headArrow.startAnimation(flipUpAnimation);
				headTipsText
						.setText(this.getResources().getString(
								R.string.release_to_refresh));
				break;

			case 1: // 下拉刷新
				headProgress.setVisibility(View.GONE);
				headTipsText.setVisibility(View.VISIBLE);
				headUpdatedText.setVisibility(View.VISIBLE);
				headArrow.clearAnimation();
				headArrow.setVisibility(View.VISIBLE);
				// Set when the pull crossed the release point, which means the arrow is flipped up
				// and must be turned back.
				if (hasReachedRefresh) {
					hasReachedRefresh = false;
					headArrow.clearAnimation();
					headArrow.startAnimation(flipDownAnimation);
					headTipsText
							.setText(this.getResources().getString(
									R.string.pull_to_refresh));
				} else {
					headTipsText
							.setText(this.getResources().getString(
									R.string.pull_to_refresh));
				}
				break;

			case 2: // 正在刷新
				headerLayout.setPadding(0, 0, 0, 0);
				headProgress.setVisibility(View.VISIBLE);
				headArrow.clearAnimation();
				headArrow.setVisibility(View.GONE);
				headTipsText.setText(this.getResources().getString(
						R.string.refreshing));
				headUpdatedText.setVisibility(View.VISIBLE);
				break;

			case 3: // 完成
				headerLayout.setPadding(0, -1 * headHeight, 0, 0);

				headProgress.setVisibility(View.GONE);
				headArrow.clearAnimation();
				headArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				headTipsText.setText(this.getResources().getString(
						R.string.pull_to_refresh));
				headUpdatedText.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 更新刷新时间
	 **/
	private void updateRefreshTime() {
		// The kk pattern gives hours 1 to 24, so midnight shows as 24 rather than 00.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd kk:mm:ss",
				Locale.CHINA);
		String time = format.format(new Date(System.currentTimeMillis()));
		headUpdatedText.setText(this.getResources().getString(
				R.string.updating) + time);
	}

	/**
	 * 初始化视图
	 * 
	 */
	public void initView() {
		// Called from every constructor after field initializers have run, so pullDownEnabled is
		// already true here.
		inflater = LayoutInflater.from(context);
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.pull_list_head, null);

		// Footer View
		footerView = inflater.inflate(R.layout.footer_view, null);

		// Footer and header are added as non-selectable items; they still count in getCount, which
		// onScrollStateChanged relies on.
		addFooterView(footerView, null, false);

		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.footerlayout);
		noContentText = (TextView) footerView.findViewById(R.id.no_content);
		noContentText.setVisibility(View.GONE);

		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.progressBar1);
		loadingText = (TextView) footerView.findViewById(R.id.loading_content);

		headProgress = (ProgressBar) headerLayout
				.findViewById(R.id.head_progressBar);
		headArrow = (ImageView) headerLayout
				.findViewById(R.id.head_arrowImageView);
		headTipsText = (TextView) headerLayout
				.findViewById(R.id.head_tipsTextView);
		headUpdatedText = (TextView) headerLayout
				.findViewById(R.id.head_lastUpdatedTextView);
		updateRefreshTime();

		measureView(headerLayout);

		headHeight = headerLayout.getMeasuredHeight();
		headerLayout.setPadding(0, -1 * headHeight, 0, 0);
		headerLayout.invalidate();

		addHeaderView(headerLayout, null, false);

		setOnScrollListener(this);

		// Rotates about the arrow's centre over 250 ms; fillAfter keeps it pointing up after the
		// animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		// 定义下拉回转动画
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		touchTracking = false;

		// Starting in state 2 shows the full header with the progress bar and blocks pull gestures
		// until finishRefresh or resetHeader.
		headState = 2;
		updateHeaderState();

		footerView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 完成加载更多
	 **/
	public void finishLoadMore(boolean hasMore) {
		if (hasMore) {
			footerState = 4;
			updateFooterState();
		} else {
			footerState = 6;
			updateFooterState();
		}
		// Clearing this lets the next idle scroll at the bottom call onLoadMore again.
		loadingMore = false;
	}

	/**
	 * 完成刷新
	 */
	public void finishRefresh() {
		// Besides hiding the header and stamping the time, this puts the footer in the no-more
		// state and shows it; a later finishLoadMore(true) switches it back to waiting.
		headState = 3;
		resetHeader();
		updateHeaderState();
		updateRefreshTime();

		finishLoadMore(false);
		setShowFooterView(true);
	}

	/**
	 * 重置头部的headerlayout
	 */
	public void resetHeader() {
		headState = 3;
		updateHeaderState();
	}

	protected void onAttachedToWindow() {
		if (!isInEditMode()) {
			super.onAttachedToWindow();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
	 * AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
	 * .widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				&& listener != null) {
			// Raised on every transition to idle, independent of the pull-up checks below.
			listener.onScrollIdle();
		}
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && pullingUp && pullUpEnabled) {// 空闲状态，并且上拉
			// Count includes header and footer; requiring the first visible item to be past 0
			// means a list that fits on one screen never loads more.
			if ((view.getLastVisiblePosition() == (view.getCount() - 1))
					&& (view.getFirstVisiblePosition() != 0)) {// 最后一个可见项是最后一个位置且第一个可见项不是第一个位置
				if (listener != null) {

					// The loading display is shown on each qualifying idle, but onLoadMore fires
					// only once until finishLoadMore clears loadingMore; with no listener nothing
					// changes.
					footerState = 5;
					updateFooterState();

					if (!loadingMore) {
						loadingMore = true;
						listener.onLoadMore();
					}
				}
			}
		} else if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				&& pullingUp) {
			// While the user drags with pullingUp set, the footer returns to waiting, replacing a
			// loading or no-more display.
			footerState = 4;
			updateFooterState();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) event.getY();

			if ((this.firstVisibleItem == 0) && !touchTracking) {
				touchTracking = true;
				this.startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// Any move at or above the down point counts as pulling up.
			if (tempY > lastTouchY) {// 当前位置大于移动的位置
				pullingUp = false;
			} else {
				pullingUp = true;
			}

			// A drag that brings the list to the top starts tracking mid-gesture, measuring from
			// that point.
			if (!touchTracking && (this.firstVisibleItem == 0)) {
				touchTracking = true;
				this.startY = tempY;
			}

			// Moves are ignored while refreshing or with pull-down disabled; headState is never set
			// to 4 in this class.
			if ((headState != 2) && touchTracking
					&& (headState != 4) && pullDownEnabled) {
				if (headState == 0) {
					// Keeps the list pinned to its top while the release header is shown.
					this.setSelection(0);

					// The header follows half the drag: with headHeight 100, a 150 px drag gives
					// 75 and state 1; 200 px gives 100 and moves to state 0 in the next check.
					if (((tempY - startY) / 2 < this.headHeight)
							&& (tempY - startY > 0)) {
						this.headState = 1;
						updateHeaderState();
					} else if (tempY - startY <= 0) {
						this.headState = 3;
						updateHeaderState();
					}
				}

				if (headState == 1) {
					if (((tempY - startY) / 2 >= this.headHeight)) {
						this.headState = 0;
						updateHeaderState();
						this.hasReachedRefresh = true;
					} else if (tempY - startY <= 0) {
						this.headState = 3;
						updateHeaderState();
					}
				}

				// The checks run in sequence, so one move can go from state 3 to 1 and then have
				// its padding set below.
				if (headState == 3) {
					if (tempY - startY > 0) {
						this.headState = 1;
						updateHeaderState();
					}
				}

				if (headState == 1
						&& this.pullDownEnabled) {
					// Example: headHeight 100 and a 120 px drag give padding -40, showing 60 px of
					// header.
					headerLayout.setPadding(0, -1 * headHeight
							+ (tempY - startY) / 2, 0, 0);

				}
				if (headState == 0
						&& this.pullDownEnabled) {
					// Same formula; past a 200 px drag the padding turns positive and opens space
					// above the header.
					headerLayout.setPadding(0, (tempY - startY) / 2 - headHeight, 0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if ((headState == 2)
					|| (headState == 4)) {

			} else {
				// Released before the threshold: the header hides again.
				if (headState == 1) {
					this.headState = 3;
					updateHeaderState();
				}

				if (headState == 0) {
					// Released past the threshold, refresh starts; without a listener the header
					// stays refreshing until finishRefresh or resetHeader.
					this.headState = 2;
					updateHeaderState();
					if (listener != null) {
						listener.onRefresh();
					}
				}
			}

			// Reset on every release, so the next gesture must start tracking afresh.
			touchTracking = false;
			hasReachedRefresh = false;
			break;
		}

		// The event always reaches ListView as well, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListView#setAdapter(android.widget.Adapter)
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setExListViewListener(ExListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置尾部的显示内容
	 * 
	 * @param text
	 */
	public void setFooterText(String text) {
		// Sets the text of the view shown in footer state 6.
		noContentText.setText(text);
	}

	/**
	 * 是否显示尾部
	 * 
	 * @param visible
	 */
	public void setFooterVisible(boolean visible) {
		// Toggles the inner layout, and GONE collapses it; setShowFooterView instead toggles the
		// whole footer view with INVISIBLE, which keeps its space.
		if (visible)
			footerLayout.setVisibility(View.VISIBLE);
		else
			footerLayout.setVisibility(View.GONE);
	}

	/**
	 * 是否可以下拉
	 * 
	 * @param pullDownEnabled
	 */
	public void setPullDownEnable(boolean pullDownEnabled) {
		this.pullDownEnabled = pullDownEnabled;
	}

	/**
	 * 是否加载更多，并移除底部View
	 * 
	 * @param pullUpEnabled
	 */
	public void setPullUpEnable(boolean pullUpEnabled) {
		this.pullUpEnabled = pullUpEnabled;
		// Re-enabling later does not add the footer back.
		if (footerView != null && !pullUpEnabled) {
			try {
				// Disabling removes the footer; exceptions from the removal are swallowed.
				this.removeFooterView(footerView);
			} catch (Exception e) {
				Log.e("gg", "gg");
			}
		}
	}

	/**
	 * 是否显示底部View
	 * 
	 * @param show
	 */
	public void setShowFooterView(boolean show) {
		this.footerShown = show;
		if (!show) {
			footerView.setVisibility(View.INVISIBLE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}

}

/*
 * Wraps a ListView in a LinearLayout with a refresh header and a load-more footer, and drives both
 * from touch drags. The header is added first with a top margin of minus its height, so it starts
 * hidden. Dragging changes only that margin, damped to 0.3 of the finger movement, which slides
 * the header and the children after it. onInterceptTouchEvent takes over a gesture once
 * checkPullEdge finds the list at its top or bottom, and onTouchEvent then moves the margin and
 * updates headerState or footerState. The states are 2 for pulling, 3 for ready to release and 4
 * for running; onTaskCompleted must be called when the work ends, so the margin and texts return
 * and new pulls are accepted.
 */
package com.torrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrotec.R;

/**
 * ListvView上下都可自定义刷新的view
 */
public class PullToRefreshView extends LinearLayout {

	private View headerView;
	private View footerView;
	private TextView headerTextView;
	private ProgressBar headerProgress;
	private TextView footerTextView;
	private ProgressBar footerProgress;
	private ListView listView;
	private LayoutInflater inflater;
	private int pullDirection; // 拉动的方向，0向上，1向下

	/**
	 * headerState and footerState use 2 for pulling, 3 for ready to release and 4 for running.
	 * lastY is the last raw screen y seen.
	 */
	private int headerState, footerState, headerHeight, footerHeight, lastY;
	private HeaderRefreshListener headerRefreshListener = null;
	private FooterRefreshListener footerRefreshListener = null;

	/**
	 * Notified on every move of a pull: the header one while pulling down, the footer one while
	 * pulling up.
	 */
	private PauseAllListener preHeaderListener = null;
	private DestroyAllListener preFooterListener = null;

	public PullToRefreshView(Context context) {
		super(context);
		initViews();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * 开始下拉刷新(autoRefresh)
	 */
	public void autoRefresh(boolean autoRefresh) {
		// Sets pullDirection to 1 only when the list is at its top and nothing is running.
		// startHeaderRefresh then shows the header in full, whatever margin the update left, and
		// passes the flag to the listener.
		checkPullEdge(20);
		updateHeaderState(20);
		startHeaderRefresh(autoRefresh);
	}

	public boolean checkPullEdge(int deltaY) {
		boolean checkResult = false;
		// No new pull is accepted while a refresh or a load is running.
		boolean notRefreshing = headerState != 4 && footerState != 4;
		if (notRefreshing && listView != null) {
			if (deltaY > 0) {
				// 向下拉动
				View firstChild = listView.getChildAt(0);
				// A down pull needs the list at its very top: position 0 visible and the first
				// row's top at 0.
				if (firstChild != null || listView.getChildCount() != 0) {
					if (firstChild.getTop() == 0
							&& listView.getFirstVisiblePosition() == 0) {
						pullDirection = 1;
						checkResult = true;
					}
				}
			} else if (deltaY < 0) {
				// 向上拉动
				View lastChild = listView
						.getChildAt(listView.getChildCount() - 1);
				if (lastChild != null || listView.getChildCount() != 0) {
					// An up pull needs the last item visible, its bottom inside this view, and at
					// least 5 px of upward movement.
					if (lastChild.getBottom() <= getHeight()
							&& listView.getLastVisiblePosition() == listView
									.getCount() - 1 && deltaY <= -5) {
						pullDirection = 0;
						checkResult = true;
					}
				}
			}
		}
		return checkResult;
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		// Inflated without attaching, then measured at once, because headerHeight is needed before
		// any layout pass.
		headerView = inflater.inflate(R.layout.pull_to_refreshheader, this,
				false);
		headerTextView = (TextView) headerView
				.findViewById(R.id.pullToDownRefreshTextView);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pullToDownRefreshProgress);
		measureView(headerView);

		headerHeight = headerView.getMeasuredHeight(); // 获取刚测量好的header高度，供后面使用
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				headerHeight);
		// A negative top margin equal to its height keeps the header just above the visible area.
		p.topMargin = -headerHeight;
		addView(headerView, p);

	}

	public void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerTextView.setText(R.string.pullToDownRefreshText);
		headerProgress.setVisibility(View.GONE);
		// Hides the header and returns to state 2 with the pull text and no spinner.
		headerState = 2;
	}

	public void resetFooter() {
		// The footer is revealed through the header's margin, so resetting the footer also puts
		// the header margin back to -headerHeight.
		setHeaderTopMargin(-headerHeight);
		footerTextView.setText(R.string.pullToUpLoadText);
		footerProgress.setVisibility(View.GONE);
		footerState = 2;
	}

	/**
	 * Ends whichever refresh or load is running (state 4).
	 */
	public void onTaskCompleted() {
		if (headerState == 4) {
			resetHeader();
		}
		if (footerState == 4) {
			resetFooter();
		}
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	public void startHeaderRefresh(boolean autoRefresh) {
		// State 4 is set before the listener runs, so checkPullEdge rejects new pulls until
		// onTaskCompleted.
		headerState = 4;
		setHeaderTopMargin(0);
		headerProgress.setVisibility(View.VISIBLE);
		headerTextView.setText(R.string.pullToRefreshingText);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(autoRefresh);
		}
	}

	public void startLoadMore() {
		footerState = 4;
		// A margin of -(headerHeight + footerHeight) shifts the content up by footerHeight past
		// its rest position, which brings the footer into view.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerProgress.setVisibility(View.VISIBLE);
		footerTextView.setText(R.string.pullToLoadingText);
		if (footerRefreshListener != null) {
			footerRefreshListener.onFooterRefresh();
		}
	}

	public void updateHeaderState(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// At a margin of 0 or more the header is fully shown and releasing will refresh; the state
		// check keeps the text from being set again on every move.
		if (topMargin >= 0 && headerState != 3) {
			headerTextView.setText(R.string.releaseToRefreshText);
			headerState = 3;
		} else if (topMargin < 0 && topMargin > -headerHeight) {
			headerTextView.setText(R.string.pullToDownRefreshText);
			headerState = 2;
		}
	}

	public void updateFooterState(int deltaY) {
		int topMargin = moveHeader(deltaY);
		// The footer is fully shown once the margin reaches -(headerHeight + footerHeight); with a
		// 60 px header and a 50 px footer that is -110.
		if (Math.abs(topMargin) >= headerHeight + footerHeight
				&& footerState != 3) {
			footerTextView.setText(R.string.releaseToLoadText);
			footerState = 3;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
			footerTextView.setText(R.string.pullToUpLoadText);
			footerState = 2;
		}
	}

	private int moveHeader(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		float factor = 0.3f;
		// Movement is damped: a 50 px drag changes the margin by 15 px.
		float newTopMargin = params.topMargin + deltaY * factor;
		// While pulling up, a downward move is ignored once the margin is back at or above
		// -headerHeight. While pulling down, an upward move is ignored once the margin is at or
		// below -headerHeight. Neither pull moves past the hidden rest position.
		if ((deltaY > 0 && pullDirection == 0 && Math.abs(params.topMargin) <= headerHeight)
				|| (deltaY < 0 && pullDirection == 1 && Math
						.abs(params.topMargin) >= headerHeight)) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	/**
	 * 指定view的layoutparams
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// The child is measured with no parent size. A positive layout height is taken as exact;
		// otherwise the height is left unconstrained so the content sets it.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 添加完view后获取footerview
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added, so the footer is appended as the last child,
		// after the ListView.
		footerView = inflater.inflate(R.layout.pull_to_refreshfooter, this,
				false);
		footerTextView = (TextView) footerView
				.findViewById(R.id.pullToUpLoadTextView);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pullToUpLoadProgress);
		measureView(footerView);

		footerHeight = footerView.getMeasuredHeight(); // 获取刚测量好的footer高度，供后面使用
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				footerHeight);
		addView(footerView, p);
		int childCount = getChildCount();
		// The loop stops before the last child, which is the footer just added.
		for (int i = 0; i < childCount - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof ListView) {
				listView = (ListView) view;
				break;
			}
		}
		// Touch handling and checkPullEdge both need the ListView, so inflation fails here without
		// one.
		if (listView == null) {
			throw new IllegalArgumentException("至少要有一个ListView");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		// Raw screen coordinates are used because moving the header shifts this view's own
		// content.
		int y = (int) ev.getRawY();
		if (getScrollY() != 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// lastY is set here only on down, so until the gesture is taken over each delta is
			// measured from the down point.
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			// Downward moves must exceed 15 px before they can be taken over; any upward move is
			// checked, and checkPullEdge asks for at least 5 px.
			if (deltaY > 15 || deltaY < 0) {
				intercept = checkPullEdge(deltaY);
			} else {
				intercept = super.onInterceptTouchEvent(ev);
			}
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			// pullDirection holds the value set by the checkPullEdge call that took over this
			// gesture.
			if (pullDirection == 1) {
				if (preHeaderListener != null) {
					preHeaderListener.onPauseAll();
				}
				updateHeaderState(deltaY);
			} else if (pullDirection == 0) {
				if (preFooterListener != null) {
					preFooterListener.onDestroyAll();
				}
				updateFooterState(deltaY);
			}
			// Updating lastY after each move makes later deltas per move, not from the down point.
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The header's margin alone decides whether the pull went far enough.
			int topMargin = ((LayoutParams) headerView.getLayoutParams()).topMargin;
			if (pullDirection == 1) {
				// Releasing with the header fully shown starts a refresh; anything less snaps the
				// margin back to -headerHeight.
				if (topMargin >= 0) {
					startHeaderRefresh(false);
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullDirection == 0) {
				// An up pull loads more only when the margin reached -(headerHeight +
				// footerHeight).
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					startLoadMore();
					System.out.println("上拉刷新...");
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置向上拉刷新监听器
	 * 
	 * @param footerRefreshListener
	 */
	public void setFooterRefreshListener(
			FooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	/**
	 * 设置是否显示footer
	 * 
	 * @param visible
	 */
	public void setFooterViewVisible(boolean visible) {
		if (visible) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置在下拉刷新中的监听者
	 * 
	 * @param headerRefreshListener
	 */
	public void setHeaderRefreshListener(
			HeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	/**
	 * 设置是否显示header
	 * 
	 * @param visible
	 */
	public void setHeaderViewVisible(boolean visible) {
		if (visible) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	public TextView getFooterTextView() {
		return footerTextView;
	}

	public void setPreFooterRefreshListener(
			DestroyAllListener preFooterListener) {
		this.preFooterListener = preFooterListener;
	}

	public void setPreHeaderRefreshListener(
			PauseAllListener preHeaderListener) {
		this.preHeaderListener = preHeaderListener;
	}

}

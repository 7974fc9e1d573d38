/*
 * Extends ListView with pull-to-refresh at the top and load-more at the bottom, each run by its
 * own small state machine. Touch events move the pull state from NONE through PULL and RELEASE to
 * REFRESHING as the finger drags past the header height, and the header is revealed by changing
 * its top padding. Scrolling to the footer, stopping with it in view, or clicking it calls the
 * load listener when canLoad allows. After each refresh the owner calls onRefreshComplete, and
 * after each page it calls setResultSize or onLoadComplete, because these reset the state and
 * decide whether more pages are offered.
 */
package com.sollero.chuangfubao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.chuangfubao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉（或点击列表尾）加载更多的ListView。
 * 列表头占第0行，所以数据行的位置要减1；列表尾是最后一行。
 */
public class AutoListView extends ListView implements OnScrollListener {

	/** 每页行数：一页不足这个数说明没有更多了 */
	private static final int PAGE_SIZE = 10;

	// 下拉状态
	private static final int NONE = 0; // 正常
	private static final int PULL = 1; // 下拉中，未到刷新距离
	private static final int RELEASE = 2; // 松开即可刷新
	private static final int REFRESHING = 3; // 正在刷新

	// 列表尾状态
	private static final int FOOTER_NONE = 0;
	private static final int FOOTER_MORE = 1;
	private static final int FOOTER_LOADING = 2;
	private static final int FOOTER_FULL = 3;
	private static final int FOOTER_NO_DATA = 4;

	private View header, footer;
	private TextView tip, lastUpdate;
	private ImageView arrow;
	private ProgressBar refreshing;
	private TextView loadFull, noData, more, pullmore;
	private ProgressBar loading;

	/**
	 * Measured header height in pixels; a top padding of minus this value hides the header
	 * completely.
	 */
	private int headerContentHeight;
	private int space; // 下拉超过列表头高度多少像素才算“松开刷新”
	private int startY;
	/**
	 * True while a drag that began with row 0 on top is being tracked, with startY as its starting
	 * point.
	 */
	private boolean isRecorded;
	private int state = NONE;
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * Set while a load-more request is out, so further scrolling cannot fire another one until
	 * setResultSize or onLoadComplete clears it.
	 */
	private boolean isLoading = false;
	private boolean isLoadFull = true; // 在第一页返回之前不加载更多

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.listview_header, this, false);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);

		footer = inflater.inflate(R.layout.listview_footer, this, false);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		pullmore = (TextView) footer.findViewById(R.id.pullmore);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		// 测量列表头高度，平时用负的顶部内边距把它藏起来
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerContentHeight = header.getMeasuredHeight();
		// The extra pull distance, 20 dp in pixels, e.g. 40 px at density 2.
		space = (int) (20 * context.getResources().getDisplayMetrics().density);
		topPadding(-headerContentHeight);

		// 列表头不可点击；列表尾可点击（点击即加载更多）
		addHeaderView(header, null, false);
		addFooterView(footer, null, true);
		setOnScrollListener(this);
		// Starts with the header in its NONE look and every footer item hidden until the first
		// result arrives.
		refreshHeaderViewByState();
		setFooterState(FOOTER_NONE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新完成：收起列表头并记下更新时间 */
	public void onRefreshComplete() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime, time));
		state = NONE;
		refreshHeaderViewByState();
	}

	/** 加载更多完成（没拿到数据时列表尾恢复为可加载更多） */
	public void onLoadComplete() {
		isLoading = false;
		setFooterState(FOOTER_MORE);
	}

	/**
	 * 本次返回的行数：等于一页（10行）说明可能还有下一页；不足一页说明已全部加载，列表为空时显示无数据。
	 */
	public void setResultSize(int resultSize) {
		isLoading = false;
		// A full page of 10 leaves isLoadFull false and shows "more"; 7 rows means this was the
		// last page.
		isLoadFull = resultSize < PAGE_SIZE;
		// Header and footer rows are subtracted so only data rows count, e.g. an adapter count of
		// 15 with one of each gives 13.
		int rows = getAdapter() == null ? 0 : getAdapter().getCount()
				- getHeaderViewsCount() - getFooterViewsCount();
		if (!isLoadFull) {
			setFooterState(FOOTER_MORE);
		} else if (rows > 0) {
			setFooterState(FOOTER_FULL);
		} else {
			setFooterState(FOOTER_NO_DATA);
		}
	}

	/** 列表尾只显示与状态对应的一项：more 可加载更多，loading+pullmore 加载中，loadFull 已全部加载，noData 没有数据 */
	private void setFooterState(int footerState) {
		more.setVisibility(footerState == FOOTER_MORE ? View.VISIBLE : View.GONE);
		pullmore.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		loading.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		loadFull.setVisibility(footerState == FOOTER_FULL ? View.VISIBLE : View.GONE);
		noData.setVisibility(footerState == FOOTER_NO_DATA ? View.VISIBLE : View.GONE);
	}

	private boolean canLoad() {
		return !isLoading && !isLoadFull && state != REFRESHING;
	}

	private void onLoad() {
		if (!canLoad() || onLoadListener == null) {
			return;
		}
		// isLoading is set before the listener runs, so a scroll event raised during onLoad cannot
		// start a second load.
		isLoading = true;
		setFooterState(FOOTER_LOADING);
		onLoadListener.onLoad();
	}

	private void onRefresh() {
		state = REFRESHING;
		refreshHeaderViewByState();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		} else {
			// With no refresh listener the refresh completes at once, so the header does not stay
			// open with the spinner showing.
			onRefreshComplete();
		}
	}

	/** 点击列表尾加载更多；其他行照常交给OnItemClickListener */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// The footer is the last adapter position; returning true consumes the click, so the
		// OnItemClickListener never sees it.
		if (view == footer || (getFooterViewsCount() > 0 && position == getCount() - 1)) {
			onLoad();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 用户滑动中列表尾露出来时加载更多
		if (scrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Because the scroll state must be non-idle, a layout change alone does not trigger a
			// load here; e.g. first 5 plus 8 visible reaching a total of 13 means the footer row
			// is showing.
			onLoad();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// 停止滚动时最后一行（列表尾）可见则加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked from its start only if row 0 is on top; otherwise whenMove may
			// begin tracking it later.
			if (getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released before the threshold, the header collapses; released past it, the refresh
			// starts.
			if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (state == RELEASE) {
				onRefresh();
			}
			isRecorded = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 下拉过程中根据距离切换状态，并让列表头跟着手指露出 */
	private void whenMove(MotionEvent ev) {
		// During a refresh the header stays fully shown at padding 0, whatever the finger does.
		if (state == REFRESHING) {
			return;
		}
		if (!isRecorded) {
			if (getFirstVisiblePosition() != 0) {
				return;
			}
			isRecorded = true;
			startY = (int) ev.getY();
		}
		int distance = (int) ev.getY() - startY;
		int oldState = state;
		// With a 60 px header and a space of 40, a 90 px pull is PULL with a top padding of 30,
		// and a 120 px pull is RELEASE with a padding of 60.
		if (distance <= 0) {
			state = NONE;
		} else if (distance > headerContentHeight + space) {
			state = RELEASE;
		} else {
			state = PULL;
		}
		// The padding follows the finger only in PULL and RELEASE; a return to NONE is hidden
		// again by refreshHeaderViewByState.
		if (state != NONE) {
			topPadding(distance - headerContentHeight);
		}
		if (state != oldState) {
			refreshHeaderViewByState();
		}
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	/** 根据当前状态改变列表头的显示 */
	private void refreshHeaderViewByState() {
		// PULL and RELEASE leave the padding to whenMove, and REFRESHING pins the header fully
		// shown.
		if (state == NONE) {
			topPadding(-headerContentHeight);
		} else if (state == REFRESHING) {
			topPadding(0);
		}
		tip.setText(state == REFRESHING ? R.string.refreshing
				: state == RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
		refreshing.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// In RELEASE the arrow is flipped 180 degrees to show that letting go will refresh.
		arrow.setRotation(state == RELEASE ? 180 : 0);
	}

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadListener {
		public void onLoad();
	}
}

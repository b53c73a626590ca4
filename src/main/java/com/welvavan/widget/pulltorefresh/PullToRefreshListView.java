package com.welvavan.widget.pulltorefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to wrap a default ListView for 'Pull to Refresh'
 * capabilities.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener
{
	
	public interface ScrollStateListener
	{
		void onScrollState(int state);
	}
	
	public enum Mode
	{
		PULL_FROM_START,
		PULL_FROM_END,
		BOTH;
	}
	
	final class SmoothScroller implements Runnable
	{
		/**
		 * -1 marks "not started": the first run only records the start time and moves nothing.
		 */
		private long mStartTime = -1;
		private int mCurrentY = -1;
		private int mScrollFromY;
		private int mScrollToY;
		private long mDuration;
		private boolean mContinueRunning = true;
		private Interpolator mInterpolator = new DecelerateInterpolator();
		
		public SmoothScroller(int fromY, int toY, long duration)
		{
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}
		
		@Override
		public void run()
		{
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {
				// Elapsed time is scaled to 0..1000 of the duration. With a 200 ms duration and
				// 100 ms elapsed this is 500.
				long normalizedTime =
				        (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				// Clamping to 1000 makes the interpolation reach exactly 1.0, so mCurrentY lands
				// on mScrollToY and the reposting stops.
				normalizedTime = Math.max(Math.min(normalizedTime, (long) 1000), 0);
				// DecelerateInterpolator maps 0.5 to 0.75. Scrolling from -100 to 0 gives deltaY =
				// -75, so mCurrentY = -25.
				final int deltaY =
				        Math.round((mScrollFromY - mScrollToY) * mInterpolator
				                .getInterpolation(normalizedTime / (float) 1000));
				mCurrentY = mScrollFromY - deltaY;
				headerView.setScroll(mCurrentY);
			}
			// Reposts about every 16 ms until the target is reached or stop() is called.
			if (mContinueRunning && mScrollToY != mCurrentY) {
				PullToRefreshListView.this.postDelayed(this, 16);
			}
		}
		
		public void stop()
		{
			// Clearing the flag as well as removing the callback keeps a run already in progress
			// from reposting itself.
			mContinueRunning = false;
			PullToRefreshListView.this.removeCallbacks(this);
		}
	}
	
	public interface RefreshListener
	{
		/**
		 * Method you'd implement to do your data loading
		 */
		void onRefresh();
	}
	
	public interface LoadListener
	{
		/**
		 * Method you'd implement to do your data loading
		 */
		void onLoadMore();
		
		void onHeaderRefresh();
	}
	
	// references to the header and footer
	protected PullHeader headerView;
	protected PullHeader footerView;
	
	/**
	 * Header views wait here until setAdapter adds them to the list, because they are only added
	 * from there.
	 */
	protected List<View> extraHeaderViews = new LinkedList<View>();
	
	private RefreshListener refreshListener;
	
	private LoadListener loadListener;
	
	private float mInitialMotionY; // the Y coordinate of the initial touch
	private float mLastMotionY; // the last Y coord registered
	private boolean isPulling = false; // keeps track of whether the user is
									   // pulling
	private PullToRefreshState state = PullToRefreshState.DONE; // keeps track
	                                                            // of the
	                                                            // current state
	private Mode mode = Mode.BOTH;
	private Mode currentMode = Mode.PULL_FROM_START;
	
	private boolean hasMore = false;
	private int lastVisiblePosition;
	
	/**
	 * The limit is in pixels after resistance. A 30 px finger move counts as 12.
	 */
	private final int minPullDistance = 5; // minimum distance to trigger update
	
	private float pullResistance = 2.5f; // used to make the view 'resist' when
										 // pulling
	
	private PullToRefreshState loadMoreState = PullToRefreshState.PULL_To_REFRESH;
	
	private SmoothScroller smoothScroller;
	
	public void setFooterHidden(boolean hidden)
	{
		((FooterLayout) footerView).setVisibility(hidden ? View.GONE
		        : View.VISIBLE);
	}
	
	private ScrollStateListener scrollStateListener = null;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the current context
	 */
	public PullToRefreshListView(Context context)
	{
		this(context, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the current context
	 * @param attrs
	 *            the attribute set
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void enableOverScroll()
	{
		// setOverScrollMode exists only from API 9, so it is called by reflection. 2 is
		// View.OVER_SCROLL_NEVER.
		if (Build.VERSION.SDK_INT >= 9) {
			try {
				Class cls = this.getClass();
				Method method = cls.getMethod("setOverScrollMode", int.class);
				if (method != null) {
					method.invoke(this, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Initializing method. Sets up OnScrollListener and creates the Header and
	 * Footer
	 * 
	 * @param context
	 *            the current context
	 */
	private void init(Context context)
	{
		enableOverScroll();
		this.setFadingEdgeLength(0);
		this.setDividerHeight(0);
		this.setSelector(android.R.color.transparent);
		// set Header
		headerView = new HeaderLayout(context);
		setHeaderView(headerView);
		
		footerView = new FooterLayout(context);
		
		setOnScrollListener(this);
	}
	
	public void setHeaderView(PullHeader scalePullHeaderLayout)
	{
		if (extraHeaderViews.size() > 0) {
			// Drops the previous header so that only the current one is added when setAdapter
			// runs.
			extraHeaderViews.remove(headerView);
		}
		headerView = scalePullHeaderLayout;
		// Starts hidden: scrolled up by its full content height.
		smoothScrollTo(-headerView.getContentHeight(), 200);
		extraHeaderViews.add(((View) headerView));
		
	}
	
	@Override
	public void addHeaderView(View v)
	{
		// After setAdapter the view is only queued and appears only if setAdapter is called again.
		if (super.getAdapter() != null) {
			Log.d("PulltoRefreshListView",
			        "Cannot add header view to list -- setAdapter has already been called");
		}
		extraHeaderViews.add(v);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (extraHeaderViews.size() > 0) {
			for (View v : extraHeaderViews) {
				super.addHeaderView(v);
			}
			extraHeaderViews.clear();
		}
		super.setAdapter(adapter);
		
	}
	
	/**
	 * Called when a motion event is dispatched to a child view. This allows us
	 * to 'catch' user drags and update the Header/Footer, and inform our
	 * refresh listener if appropriate.
	 * 
	 * @param event
	 *            The motion event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Without a listener, touches go straight to the ListView and no pull is tracked.
		if (refreshListener != null || loadListener != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					isPulling = false;
					handleTouchRelease();
					break;
				case MotionEvent.ACTION_MOVE:
					// if not already pulling and the first item is visible then
					// set isPulling to true and
					// record initial Y position
					if (state != PullToRefreshState.REFRESHING
					        && getFirstVisiblePosition() == 0 && !isPulling) {
						isPulling = true;
						mInitialMotionY = mLastMotionY = (int) event.getY();
					}
					// if the first item is visible an the user is pulling
					// update the Y position
					if (getFirstVisiblePosition() == 0 && isPulling) {
						mLastMotionY = (int) event.getY();
						int hearPadding =
						        Math.round((mLastMotionY - mInitialMotionY)
						                / pullResistance);
						// in order not to cause problems with a regular click
						// on the screen(which triggers a ACTION_MOVE with 0)
						// only update when there is a real pull
						if (Math.abs(hearPadding) > minPullDistance) {
							updatePullProgress(hearPadding);
						}
					}
					break;
			}
		}
		// The ListView always gets the event too, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}
	
	/**
	 * User released their touch so we must determine the action to take
	 */
	private void handleTouchRelease()
	{
		switch (state) {
			case RELEASE_To_REFRESH:
				setState(PullToRefreshState.REFRESHING);
				break;
			// Releasing during a refresh leaves the running refresh alone.
			case REFRESHING:
				break;
			case PULL_To_REFRESH:
				setState(PullToRefreshState.DONE);
				break;
		}
	}
	
	/**
	 * This method will be called as long as the user is dragging his finger.
	 * From here we can update the Header/Footer so the user knows how long he
	 * needs to drag, and update our internal state with the appropriate
	 * PullToRefreshState
	 * 
	 * @param hearPadding
	 *            how many pixels the finger has moved
	 */
	private void updatePullProgress(int hearPadding)
	{
		// Upward drags (negative values) are ignored here.
		if (hearPadding >= 0) {
			// remove only the headerHeight
			if (state != PullToRefreshState.REFRESHING) {
				// Subtracting the header height turns the pull into a scroll offset. With a 100 px
				// header, a pull of 60 gives -40 (PULL_To_REFRESH) and a pull of 120 gives 20
				// (RELEASE_To_REFRESH).
				hearPadding -= headerView.getContentHeight();
			} else {
				// While refreshing, the header stays pinned fully visible.
				hearPadding = 0;
			}
			headerView.setScroll(hearPadding);
			if (hearPadding <= 0) {
				// enter the pulling state
				setState(PullToRefreshState.PULL_To_REFRESH);
			} else if (hearPadding > 0) {
				// when reach the release point
				setSelection(0);
				setState(PullToRefreshState.RELEASE_To_REFRESH);
			}
		}
	}
	
	/**
	 * Sets our current state to the given one aswell as telling our header and
	 * footer how to adapt their contents
	 * 
	 * @param state
	 *            the PullToRefreshState to which to set the header and footer
	 */
	private void setState(PullToRefreshState state)
	{
		// The field is assigned before the switch, so isRefreshing() reports the new state
		// inside the refresh callbacks.
		this.state = state;
		switch (state) {
			case RELEASE_To_REFRESH:
				headerView.releaseToRefreshImpl();
				break;
			case PULL_To_REFRESH:
				headerView.pullToRefreshImpl();
				break;
			case REFRESHING:
				currentMode = Mode.PULL_FROM_START;
				smoothScrollTo(0, 200);
				performRefresh();
				break;
			case DONE:
				// Scrolls the header back up by its height so it is hidden again.
				smoothScrollTo(-headerView.getContentHeight(), 200);
				headerView.resetImpl();
				setSelection(0);
				break;
		}
		
	}
	
	/**
	 * Method that informs the view that a refresh will take place and relays
	 * the event to its listener if appropriate.
	 */
	private void performRefresh()
	{
		headerView.refreshingImpl();
		callRefreshListener();
		// make sure we are at the top so the user can see the results
		setSelection(0);
	}
	
	public void refresh()
	{
		setState(PullToRefreshState.REFRESHING);
	}
	
	private void callRefreshListener()
	{
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		if (loadListener != null) {
			loadListener.onHeaderRefresh();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount)
	{
		// This equals getCount() when the last row, header and footer views included, is on
		// screen.
		lastVisiblePosition = firstVisibleItem + visibleItemCount;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads more only when scrolling has stopped at the bottom, the list is not at its top,
		// more data exists and no load is running.
		if ((mode == Mode.BOTH || mode == Mode.PULL_FROM_END)
		        && scrollState == OnScrollListener.SCROLL_STATE_IDLE
		        && loadListener != null && getFirstVisiblePosition() != 0
		        && lastVisiblePosition == getCount()
		        && hasMore
		        && loadMoreState != PullToRefreshState.REFRESHING) {
			
			// do the loading here
			setLoadMoreState(PullToRefreshState.REFRESHING);
			
		}
		if (scrollStateListener != null) {
			scrollStateListener.onScrollState(scrollState);
		}
	}
	
	private void setLoadMoreState(PullToRefreshState state)
	{
		loadMoreState = state;
		switch (state) {
			case REFRESHING:
				currentMode = Mode.PULL_FROM_END;
				footerView.refreshingImpl();
				// Reached only from onScrollStateChanged, which has already checked that
				// loadListener is non-null.
				loadListener.onLoadMore();
				break;
			// setHasMore(false) also uses this state for the footer's "no more" display.
			case RELEASE_To_REFRESH:
				footerView.releaseToRefreshImpl();
				break;
			case PULL_To_REFRESH:
				footerView.pullToRefreshImpl();
				break;
		}
	}
	
	/**
	 * method to register a RefreshListener.
	 * 
	 * @param refreshListener
	 *            the RefreshListener which will be informed of refresh
	 *            events
	 */
	public void setOnRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
		this.loadListener = null;
	}
	
	public void setOnRefreshListener(LoadListener refreshListener)
	{
		this.refreshListener = null;
		this.loadListener = refreshListener;
	}
	
	public void onRefreshComplete()
	{
		if (state != PullToRefreshState.DONE) {
			setState(PullToRefreshState.DONE);
		}
		// The footer is reset only while more data remains. Otherwise its state is left unchanged.
		if (hasMore) {
			setLoadMoreState(PullToRefreshState.PULL_To_REFRESH);
		}
	}
	
	public void setHasMore(boolean hasMore)
	{
		// The footer is attached in BOTH and PULL_FROM_END modes.
		if (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) {
			ensureFooterView();
		}
		this.hasMore = hasMore;
		if (hasMore) {
			setLoadMoreState(PullToRefreshState.PULL_To_REFRESH);
		} else {
			setLoadMoreState(PullToRefreshState.RELEASE_To_REFRESH);
		}
	}
	
	public boolean isRefreshing()
	{
		return PullToRefreshState.REFRESHING == state;
	}
	
	private void ensureFooterView()
	{
		// Adds the footer only when there are no footers yet, so repeated calls do not duplicate
		// it.
		if (getFooterViewsCount() == 0) {
			this.addFooterView((View) footerView);
		}
	}
	
	public Mode getMode()
	{
		return mode;
	}
	
	public void setMode(Mode mode)
	{
		this.mode = mode;
	}
	
	public Mode getCurrentMode()
	{
		return this.currentMode;
	}
	
	private void smoothScrollTo(int newScrollValue, long duration)
	{
		// Any running animation is stopped first so two scrollers never drive the header at once,
		// even when no new one is needed.
		if (null != smoothScroller) {
			smoothScroller.stop();
		}
		
		final int oldScrollValue = this.headerView.getScroll();
		
		if (oldScrollValue != newScrollValue) {
			smoothScroller =
			        new SmoothScroller(oldScrollValue, newScrollValue, duration);
			post(smoothScroller);
		}
	}
	
	public void setActionCallback(ScrollStateListener mActionCallback)
	{
		this.scrollStateListener = mActionCallback;
	}
	
}

// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the members this app calls, written from its callers.
// A container of one content view, with a header above it (pull down and release to refresh) and a footer below it
// (pull up, or scroll the content to its end, to load more). Headers and footers come from the default creators
// unless a layout declares or is given its own.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Implements only RefreshLayout. Unlike the library's layout, it is not a NestedScrollingParent,
 * so nested-scroll calls from children such as RecyclerView never move the header or footer. A
 * pull comes only from the touch interception in track.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, noMoreData;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downX, downY;
    private boolean dragging, draggingDown, atEnd;
    private ValueAnimator animator;
    private final int touchSlop;

    /** Auto load-more: the content scrolled to its end (any scroll in the window is seen here). */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View t = target();
            boolean end = t.canScrollVertically(-1) && !t.canScrollVertically(1);
            if (end && !atEnd && enableLoadMore && !noMoreData && state == RefreshState.None && isShown()) startLoadMore();
            atEnd = end;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are ignored. The library reads srl-prefixed XML attributes such as
     * srlEnableLoadMore, but in this stub every such setting has to be made in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Extra children are kept but left unused, with no check on their number. The library
        // throws when a layout holds more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && footer == null) footer = (RefreshFooter) child;
            else if (content == null) content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no default creator set, the layout stays without a header or footer. The library
        // instead falls back to built-in ones of its own.
        if (header == null && headerCreator != null) setRefreshHeader(headerCreator.createRefreshHeader(getContext(), this));
        if (footer == null && footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), edgeParams(footer.getView()));
            footer.setNoMoreData(noMoreData);
        }
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) content = child;
        }
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        addView(newHeader.getView(), 0, edgeParams(newHeader.getView()));
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** After the delay (ms) the header closes; the no-more-data state is cleared. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setNoMoreData(false);
                if (state == RefreshState.Refreshing) {
                    setState(RefreshState.RefreshFinish);
                    animateSpinner(0, RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0, RefreshState.None);
        }
        return this;
    }

    /** Load-more stays off until the next refresh finishes. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    private void setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) footer.setNoMoreData(value);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(edgeHeight(header), null);
        if (refreshListener != null) refreshListener.onRefresh(this);
        else finishRefresh();
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-edgeHeight(footer), null);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        else finishLoadMore();
    }

    private void setState(RefreshState newState) {
        if (state == newState) return;
        RefreshState old = state;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && state == RefreshState.None && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > touchSlop && enableRefresh && !target().canScrollVertically(-1)) {
                        dragging = draggingDown = true;
                        downY += touchSlop;
                    } else if (dy < -touchSlop && enableLoadMore && !target().canScrollVertically(1)) {
                        dragging = true;
                        draggingDown = false;
                        downY -= touchSlop;
                    }
                    if (dragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The pull is half the finger's travel, cut off at three edge heights, with
                    // the trigger at one edge height. The library instead damps the pull on a
                    // curve that nears its limit gradually.
                    int offset = (int) ((ev.getY() - downY) / 2);
                    int edge = draggingDown ? edgeHeight(header) : edgeHeight(footer);
                    offset = draggingDown ? Math.min(Math.max(offset, 0), 3 * edge) : Math.max(Math.min(offset, 0), -3 * edge);
                    moveSpinner(offset, true);
                    boolean far = Math.abs(offset) >= edge;
                    if (draggingDown) setState(far ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    else setState(far ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) startRefresh();
                    else if (state == RefreshState.ReleaseToLoad && !noMoreData) startLoadMore();
                    else animateSpinner(0, RefreshState.None);
                    return true;
                }
                break;
        }
        return dragging;
    }

    private void animateSpinner(int to, final RefreshState end) {
        ValueAnimator old = animator;
        animator = null;
        if (old != null) old.cancel();
        final ValueAnimator a = ValueAnimator.ofInt(spinner, to).setDuration(250);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) return;
                animator = null;
                if (end != null) setState(end);
            }
        });
        animator = a;
        a.start();
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
        int hh = edgeHeight(header), fh = edgeHeight(footer);
        if (header != null && value >= 0) header.onMoving(isDragging, value / (float) hh, value, hh, 3 * hh);
        if (footer != null && value <= 0) footer.onMoving(isDragging, -value / (float) fh, -value, fh, 3 * fh);
    }

    /** Height a header/footer must be pulled out by to trigger; 60dp when it has not been measured. */
    private int edgeHeight(Object edge) {
        int h = edge instanceof RefreshHeader ? ((RefreshHeader) edge).getView().getMeasuredHeight()
                : edge instanceof RefreshFooter ? ((RefreshFooter) edge).getView().getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** The view whose scroll position decides whether a pull may start: the first scrolling view in the content. */
    private View target() {
        View found = findScrollable(content);
        return found != null ? found : content != null ? content : this;
    }

    private static View findScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView || v instanceof WebView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static LayoutParams edgeParams(View view) {
        LayoutParams lp = view.getLayoutParams();
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null && lp.height != LayoutParams.MATCH_PARENT ? lp.height : LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == content) {
                w = child.getMeasuredWidth();
                h = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (header != null && child == header.getView()) child.layout(left, top - ch, left + cw, top);
            else if (footer != null && child == footer.getView()) child.layout(left, bottom, left + cw, bottom + ch);
            else child.layout(left, top, left + cw, top + ch);
        }
    }
}

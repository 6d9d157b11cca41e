// Stands in for XRecyclerView 1.5 (com.jcodecraeer.xrecyclerview.XRecyclerView): a small stand-in written for
// this project. The app's adapter is wrapped: a pull-to-refresh header sits at position 0 and, while load-more is
// enabled, a load-more footer at the end. As in the library, the app's notify positions are passed on as they
// are (not shifted by the header), and item positions in the list are one past the app's indices.
// Pulling down at the top past a threshold calls onRefresh; scrolling to the last item calls onLoadMore once,
// until loadMoreComplete (or reset).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final float DRAG_RATE = 3f;

    /**
     * The library shows its own Chinese strings in the header and footer; this stub uses these
     * fixed English texts.
     */
    private static final String TEXT_PULL = "Pull down to refresh";
    private static final String TEXT_RELEASE = "Release to refresh";
    private static final String TEXT_REFRESHING = "Refreshing…";
    private static final String TEXT_LOADING = "Loading…";

    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private final DataObserver dataObserver = new DataObserver();
    private LoadingListener loadingListener;

    /**
     * Nothing in this stub changes this flag, so pull-to-refresh is always on; the library's
     * setPullRefreshEnabled(false) turns it off.
     */
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean isLoadingData;

    /** The header and footer views now shown (a fresh view is made for each holder the list asks for). */
    private TextView refreshHeader;
    private TextView loadingFooter;
    private int headerHeight;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingData = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Ends a load-more: the footer hides and the next scroll to the end may load again. */
    public void loadMoreComplete() {
        isLoadingData = false;
        showFooter();
    }

    /** Ends a refresh: the header closes. */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Ends any load-more and any refresh. */
    public void reset() {
        loadMoreComplete();
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Unlike the library, which looks for load-more only when scrolling settles to idle, this stub
     * also checks after every scroll, so a scrollToPosition alone can start a load.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        LayoutManager layoutManager = getLayoutManager();
        if (loadingListener == null || !loadingMoreEnabled || isLoadingData || refreshing || wrapAdapter == null
                || layoutManager == null) {
            return;
        }
        int total = layoutManager.getItemCount();
        int childCount = layoutManager.getChildCount();
        // The last of the app's items (the footer follows it) is on screen, and the list is longer than the screen.
        if (childCount > 0 && total > childCount && lastVisiblePosition(layoutManager) >= total - 2) {
            isLoadingData = true;
            showFooter();
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && !refreshing) {
                    setHeaderHeight(Math.max(0, Math.round(headerHeight + deltaY / DRAG_RATE)));
                    if (headerHeight > 0) {
                        // The pull moves the header only, not the list.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (isOnTop() && pullRefreshEnabled && !refreshing && headerHeight > 0) {
                    if (headerHeight >= refreshThreshold() && loadingListener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshThreshold());
                        loadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        return refreshHeader != null && refreshHeader.getParent() == this;
    }

    private int refreshThreshold() {
        return Math.round(56 * getResources().getDisplayMetrics().density);
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        showHeader();
    }

    private void showHeader() {
        if (refreshHeader == null) {
            return;
        }
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        if (params.height != headerHeight) {
            params.height = headerHeight;
            refreshHeader.setLayoutParams(params);
        }
        if (refreshing) {
            refreshHeader.setText(TEXT_REFRESHING);
        } else {
            refreshHeader.setText(headerHeight >= refreshThreshold() ? TEXT_RELEASE : TEXT_PULL);
        }
    }

    private void showFooter() {
        if (loadingFooter != null) {
            loadingFooter.setVisibility(isLoadingData ? VISIBLE : GONE);
        }
    }

    /**
     * Header and footer are plain TextViews here, while the library's header draws an arrow and
     * its footer a progress indicator.
     */
    private TextView newStateView(int height) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    private static class StateViewHolder extends ViewHolder {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the header before and the footer after the app's items; everything else goes to the app's adapter. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                refreshHeader = newStateView(headerHeight);
                showHeader();
                return new StateViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                loadingFooter = newStateView(ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingFooter.setText(TEXT_LOADING);
                int padding = Math.round(12 * getResources().getDisplayMetrics().density);
                loadingFooter.setPadding(0, padding, 0, padding);
                showFooter();
                return new StateViewHolder(loadingFooter);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof StateViewHolder) {
                bindState(holder);
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof StateViewHolder) {
                bindState(holder);
                return;
            }
            adapter.onBindViewHolder(holder, position - 1, payloads);
        }

        private void bindState(ViewHolder holder) {
            if (holder.getItemViewType() == TYPE_REFRESH_HEADER) {
                refreshHeader = (TextView) holder.itemView;
                showHeader();
            } else {
                loadingFooter = (TextView) holder.itemView;
                showFooter();
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof StateViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof StateViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof StateViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (!(holder instanceof StateViewHolder)) {
                return adapter.onFailedToRecycleView(holder);
            }
            return false;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Passes the app's notifications on unchanged, as the library does. */
    private class DataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }
}

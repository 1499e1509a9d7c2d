package com.weldaza.fma.views.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldaza.fma.views.fragments.adapters.LoadingAdapter;
import com.weldaza.infinitefitnesspeninsula.R;

import decorations.SpacingDecoration;
import app.ui.util.ContextUtilsKt;

import java.util.concurrent.TimeUnit;

/**
 * A base for adding swipe-to-refresh list support to fragments. List data is
 * provided by defining an adapter and calling "setAdapter".
 *
 */
public class SwipeListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int REFRESH_INTERVAL_MS = (int) TimeUnit.MINUTES.toMillis(5);
    @Nullable
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;
    @Nullable
    private View emptyView;
    private boolean hasData;
    @Nullable
    private RecyclerView recyclerView;
    private boolean loading;
    private long lastRefreshTime;
    @Nullable
    private SwipeRefreshLayout swipeRefresh;

    public void addDecorations(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new SpacingDecoration(getContext()));
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * Returns true if the fragment should refresh its data.
     *
     * The default behavior is if more than 5 minutes have passed since the last refresh OR when there is no data to show.
     * Subclasses can override this behavior if needed.
     */
    public boolean shouldRefresh() {
        long now = System.currentTimeMillis();
        int count = adapter != null ? adapter.getItemCount() : 0;
        return (lastRefreshTime > 0 && (now - lastRefreshTime) > REFRESH_INTERVAL_MS) || count == 0;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    public boolean isRefreshing() {
        return swipeRefresh != null ? swipeRefresh.isRefreshing() : false;
    }

    protected void onLoadMore() {
    }

    public void markRefreshed() {
        updateRefreshTime();
        // Put the refresh time in the past so it forces it to refresh
        lastRefreshTime = lastRefreshTime - (REFRESH_INTERVAL_MS + 1);
    }

    /**
     * Notifies the Fragment that a refresh request has completed.
     * <p/>
     * <br/>
     * If neither <code>hasMore</code> nor <code>canLoadMore</code> is set, the view visibility
     * is updated; otherwise {@link #onLoadMoreStateChanged(boolean)} is called.
     *
     * @param hasData     if the request returned any data
     * @param hasMore     if the adapter has more data to load
     * @param canLoadMore passed on to {@link #onLoadMoreStateChanged(boolean)}
     */
    public void setData(boolean hasData, boolean hasMore, boolean canLoadMore) {
        this.hasData = hasData;
        if (!hasMore && !canLoadMore) {
            updateVisibility();
        } else {
            onLoadMoreStateChanged(canLoadMore);
        }
    }

    /**
     * Set a simple loading indicator for this Fragment.
     *
     * @param loading true to start loading, false to end it
     */
    public void setLoadingState(boolean loading) {
        this.loading = loading;
        RecyclerView recycler = getRecyclerView();
        if (recycler != null && recycler.getAdapter() != null && recycler.getAdapter() instanceof LoadingAdapter) {
            ((LoadingAdapter) recycler.getAdapter()).setLoading(loading);
        }
    }

    public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        updateVisibility();
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    protected void setupEmptyView(View root) {
        emptyView = root.findViewById(android.R.id.empty);
        if (emptyView != null) {
            if (emptyView instanceof TextView) {
                int color = ContextCompat.getColor(root.getContext(), R.color.menuPrimaryText);
                Drawable errorDrawable = ContextUtilsKt.getTintedDrawable(root.getContext(), color, R.drawable.ic_error);
                TextView emptyTextView = (TextView) emptyView;
                emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setupViews(View root) {
        swipeRefresh = root.findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.primaryAction, R.color.navigationBarBackground, R.color.neutralAction, R.color.contactAction);
            swipeRefresh.setOnRefreshListener(this);
        }

        recyclerView = root.findViewById(android.R.id.list);
        addDecorations(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Wait for both refresh and loadMore to be done
                if (isRefreshing() || isLoadingMore()) {
                    return;
                }

                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int total = 0;
                int position = 0;
                if (llm != null) {
                    total = llm.getItemCount();
                    position = llm.findLastVisibleItemPosition();
                }

                if (canLoadMore() && position + 3 >= total) {
                    loading = true;
                    onLoadMore();
                    setLoadingState(true);
                }
            }
        });
        updateVisibility();
    }

    protected boolean canLoadMore() {
        return false;
    }

    public void updateRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    protected void onLoadMoreStateChanged(boolean canLoadMore) {
        // Default does nothing
    }

    protected void updateVisibility() {
        int count = 0;
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getLayoutManager() == null) {
            count = 0;
        } else {
            count = recyclerView.getLayoutManager().getItemCount();
        }

        boolean hasData = count > 0;
        if (!this.hasData && emptyView != null &&
            (!(hasData))) {
            hasData = false;
        } else {
            hasData = true;
        }

        if (swipeRefresh != null) {
            swipeRefresh.setVisibility(hasData ? View.VISIBLE : View.GONE);
        } else if (recyclerView != null) {
            // Without a swipe container, toggle the list itself
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setRefreshing(false);
        setLoadingState(false);
        getDialogHelper().hideProgress();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP", lastRefreshTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            lastRefreshTime = savedInstanceState.getLong("ScheduleMainAbstract.SAVED_STATE_TIMESTAMP");
        }

        setupViews(view);
        setupEmptyView(view);
        if (adapter != null) {
            setAdapter(adapter);
        }
    }
}

/*
 * Paging helper. The caller sets a listener, calls setLoadingEnabled(true), and calls
 * setLoading(false) after each page has been appended; without that last call no further page is
 * ever requested.
 */
package com.almevio.app.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its OnLoadListener for the next page once scrolled to its last item.
 * While a page loads (until setLoading(false)) or when loading is disabled, it asks nothing.
 */
public class ScrollLoadRecyclerView extends RecyclerView {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    /**
     * Starts false, so nothing loads until setLoadingEnabled(true). Turning it off stops all
     * further requests, for example once the last page has arrived.
     */
    private boolean loadingEnabled;
    private boolean loading;

    public ScrollLoadRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Upward scrolls never trigger a load, and neither does a layout manager that is not a
        // LinearLayoutManager. GridLayoutManager extends LinearLayoutManager, so it does count.
        if (!loadingEnabled || loading || onLoadListener == null || dy < 0
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // With 20 items this fires once position 19 is on screen.
        if (last >= getAdapter().getItemCount() - 1) {
            // Set before the listener is called, so the scroll events that arrive during the
            // request are ignored.
            loading = true;
            onLoadListener.onLoad();
        }
    }
}

/*
 * Forwards the base adapter's inner clicks to one optional listener, passing the clicked view, its
 * position and the adapter's list.
 */
package com.gy.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class CallBackAdapter<TItem> extends AbstractAdapter<TItem> {
    private OnAdapterListenner<TItem> listenner = null;

    public interface OnAdapterListenner<TItem> {
        void onAdapterClick(View view, int position, List<TItem> list);
    }

    public void setOnAdapterListenner(OnAdapterListenner<TItem> listenner) {
        this.listenner = listenner;
    }

    public CallBackAdapter(Context context, List<TItem> list) {
        super(context, list);
    }

    @Override
    public void onInnerClick(View view, int position, List<TItem> data) {
        // The listener stays null until setOnAdapterListenner is called, so clicks before that are
        // ignored.
        if (this.listenner != null) {
            this.listenner.onAdapterClick(view, position, data);
        }
    }
}

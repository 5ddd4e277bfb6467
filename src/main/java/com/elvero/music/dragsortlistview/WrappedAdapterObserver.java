/*
 * Relays change and invalidation events from the wrapped adapter to WrapperListAdapter, so
 * observers of that wrapper also hear of changes in the inner adapter.
 */
package com.elvero.music.dragsortlistview;

import android.database.DataSetObserver;

class WrappedAdapterObserver extends DataSetObserver
{
    final WrapperListAdapter adapter;

    WrappedAdapterObserver(WrapperListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated()
    {
        adapter.notifyDataSetInvalidated();
    }
}

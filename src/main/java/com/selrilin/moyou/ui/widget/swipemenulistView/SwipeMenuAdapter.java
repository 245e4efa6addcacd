package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter: every row view is put into a SwipeMenuLayout with a menu made by the
 * creator for the row's view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private final Context context;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // The inner content view is passed as convertView so the wrapped adapter can rebind
            // it. The menu built for this layout is kept, which holds only because ListView
            // recycles a view within its own view type, forwarded by getItemViewType.
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            SwipeMenu menu = new SwipeMenu(context, adapter.getItemViewType(position));
            // With no creator the menu stays empty with width 0, and the row cannot be swiped. The
            // creator runs only for new layouts, so changing it later affects only rows built
            // afterwards.
            if (listView.menuCreator != null) {
                listView.menuCreator.create(menu);
            }
            View content = adapter.getView(position, null, parent);
            layout = new SwipeMenuLayout(context, content, new SwipeMenuView(context, menu, listView));
        }
        // Set on every bind, so a recycled layout reports its new row's position on taps and
        // open/close events.
        layout.position = position;
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Forwarded so recycled layouts only go to rows of the same type and keep a fitting menu.
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}

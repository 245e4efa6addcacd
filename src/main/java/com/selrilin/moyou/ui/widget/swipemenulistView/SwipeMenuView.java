package com.selrilin.moyou.ui.widget.swipemenulistView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of menu buttons behind a swiped row; a tap reports the button index to the list.
 */
class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    final SwipeMenu menu;
    private final SwipeMenuListView listView;
    /**
     * The SwipeMenuLayout constructor sets this field, and onClick needs it.
     */
    SwipeMenuLayout layout;

    SwipeMenuView(Context context, SwipeMenu menu, SwipeMenuListView listView) {
        super(context);
        this.menu = menu;
        this.listView = listView;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addView(createButton(context, items.get(i), i));
        }
    }

    private TextView createButton(Context context, SwipeMenuItem item, int index) {
        TextView button = new TextView(context);
        // The view id holds the item index, and onClick reads it back as the index.
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        button.setText(item.getTitle());
        button.setTextColor(item.getTitleColor());
        // A size of 0 or less keeps the TextView's default size.
        if (item.getTitleSize() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        if (item.getBackground() != null) {
            button.setBackgroundDrawable(item.getBackground());
        }
        // The width is the item's pixel width, and every button fills the row's height.
        button.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        button.setOnClickListener(this);
        return button;
    }

    /** Sum of the item widths in pixels. */
    int getMenuWidth() {
        // The width is read from the live item list on every call, so items of 150 and 200 give
        // 350.
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(layout, menu, v.getId());
    }
}

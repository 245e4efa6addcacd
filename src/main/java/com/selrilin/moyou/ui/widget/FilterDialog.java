/*
 * Shows a full-width dialog at the bottom of the screen with three filter options and a cancel
 * button. Each option reports its own index to the SelectListener through onSelect and closes the
 * dialog. Cancel closes it without reporting anything. The constructor inflates the layout, sets
 * the window animation, size and gravity, then binds one small listener class per button, and each
 * of those reads the package-visible listener field.
 */
package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;

public class FilterDialog extends Dialog {

    /**
     * The button listeners read this directly. When it is null, every button only dismisses.
     */
    SelectListener listener;

    private View contentView;

    public FilterDialog(Context context, SelectListener listener) {
        super(context, R.style.DialogStyle);
        this.listener = listener;

        contentView = LayoutInflater.from(context).inflate(R.layout.filter, null);
        setContentView(contentView);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.PictureWindowStyle);
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        bindButtons();
    }

    /**
     * Maps all, boy and girl to onSelect indices 0, 1 and 2. Cancel has no index.
     */
    private void bindButtons() {
        contentView.findViewById(R.id.filter_all).setOnClickListener(new FilterAllListener(this));
        contentView.findViewById(R.id.filter_boy).setOnClickListener(new FilterBoyListener(this));
        contentView.findViewById(R.id.filter_girl).setOnClickListener(new FilterGirlListener(this));
        contentView.findViewById(R.id.cancel).setOnClickListener(new FilterCancelListener(this));
    }

}

/*
 * Shows a full-width dialog at the bottom of the screen with an exit button and a cancel button.
 * Exit reports onSelect(0) to the SelectListener and cancel reports nothing; both then close the
 * dialog. The constructor inflates the layout, sizes and anchors the window, and then binds the
 * two click listeners, which read the package-visible listener field.
 */
package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;

public class ConfirmDialog extends Dialog {

    /**
     * ExitConfirmListener reads this directly. It may be null, and then confirming only dismisses.
     */
    SelectListener listener;

    private View contentView;

    public ConfirmDialog(Context context, SelectListener listener) {
        super(context, R.style.DialogStyle);
        this.listener = listener;

        contentView = LayoutInflater.from(context).inflate(R.layout.exit, null);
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

    private void bindButtons() {
        contentView.findViewById(R.id.exit).setOnClickListener(new ExitConfirmListener(this));
        contentView.findViewById(R.id.cancel).setOnClickListener(new ExitCancelListener(this));
    }

    /**
     * Writes the text into the view with id exit and returns this, so the call can be chained
     * after construction.
     */
    public ConfirmDialog setMessage(String message) {
        ((TextView) contentView.findViewById(R.id.exit)).setText(message);
        return this;
    }

}

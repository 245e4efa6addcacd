/*
 * Tap handler for the ListPicker step buttons. It hides the keyboard and clears focus from the
 * text input, then steps the current value up for the np__increment view and down for any other
 * view.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

import com.selrilin.moyou.R;

// OnClickListener for decrement and increment buttons
class ListPickerClickListener implements View.OnClickListener {

    final ListPicker picker;

    ListPickerClickListener(ListPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (v.getId() == R.id.np__increment) {
            picker.changeCurrent(true);
        } else {
            picker.changeCurrent(false);
        }
    }

}

/*
 * Long-press handler for the step buttons. Like a tap, it hides the keyboard and clears input
 * focus. It then starts ListPicker's repeated stepping with a delay of 0, upward for np__increment
 * and downward for any other view.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

import com.selrilin.moyou.R;

// OnLongClickListener for increment and decrement buttons
class ListPickerLongClickListener implements View.OnLongClickListener {

    final ListPicker picker;

    ListPickerLongClickListener(ListPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View v) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (v.getId() == R.id.np__increment) {
            picker.postChangeCurrentByOneFromLongPress(true, 0L);
        } else {
            picker.postChangeCurrentByOneFromLongPress(false, 0L);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}

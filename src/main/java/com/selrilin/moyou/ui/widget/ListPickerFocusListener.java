/*
 * Focus handler for the picker's text input. Gaining focus selects all the text. Losing it clears
 * the selection and has the picker validate the typed value.
 */
package com.selrilin.moyou.ui.widget;

import android.view.View;

class ListPickerFocusListener implements View.OnFocusChangeListener {

    final ListPicker picker;

    ListPickerFocusListener(ListPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            picker.inputText.selectAll();
        } else {
            picker.inputText.setSelection(0, 0);
            picker.validateInputTextView(v);
        }
    }

}

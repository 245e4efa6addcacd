package com.selrilin.moyou.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;
    
    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Unspecified is accepted because some keyboards send it for Enter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // A null event is ignored, so a search fires only when a key event comes with the
            // action.
            if (event != null) {
                activity.searchContacts();
            }
        }
        // False lets the default editor handling still run.
        return false;
    }
}

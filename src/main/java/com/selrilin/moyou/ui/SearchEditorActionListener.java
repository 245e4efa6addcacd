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
            // The keyboard's search key comes without an event; Enter comes as a key down and a
            // key up, and only the down searches.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.searchContacts();
            }
        }
        // False lets the default editor handling still run.
        return false;
    }
}

/*
 * Runnable that selects the item at position 1 in the given fragment's list view.
 */
package com.selrilin.moyou.ui.fragment;

class ForumSelectFirstTask implements Runnable{

    final ForumBaseFragment fragment;

    ForumSelectFirstTask(ForumBaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setSelection(1);
    }
}

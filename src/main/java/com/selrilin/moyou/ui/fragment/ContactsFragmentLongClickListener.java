/*
 * On a long press, shows a short toast placed against the top of the screen, then reports the
 * event as handled.
 */
package com.selrilin.moyou.ui.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class ContactsFragmentLongClickListener implements View.OnLongClickListener {

    final ContactsFragment fragment;

    ContactsFragmentLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The x offset is the screen width minus titleRightText's width, and the y offset is
        // titleText's height; for example, a 1080 px wide screen and a 200 px wide right text give
        // x 880.
        Toast toast = Toast.makeText(
                fragment.getActivity(),
                "添加好友",
                Toast.LENGTH_SHORT);
        //设置Toast的位置
        toast.setGravity(Gravity.TOP, fragment.getResources().getDisplayMetrics().widthPixels - fragment.titleRightText.getWidth(), fragment.titleText.getHeight());
        //让Toast显示出来
        toast.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}

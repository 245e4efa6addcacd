/*
 * On click, opens InviteActivity through the fragment's startActivityForResult with request code
 * 9, so the result is delivered to the fragment's onActivityResult.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.selrilin.moyou.ui.InviteActivity;

class ContactsFragmentInviteClickListener implements View.OnClickListener {

    final ContactsFragment fragment;

    ContactsFragmentInviteClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), InviteActivity.class);
        fragment.startActivityForResult(intent, 9);
    }
}

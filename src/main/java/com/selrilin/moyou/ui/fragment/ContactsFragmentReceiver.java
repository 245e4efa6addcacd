/*
 * On any broadcast, reloads the person list, but only when the person tab is the one showing. It
 * sets tabType to TAB_PERSON, clears the person fragment's header users, then requests the contact
 * list again.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactsFragmentReceiver extends BroadcastReceiver {

    final ContactsFragment fragment;

    ContactsFragmentReceiver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips all work while the fragment is not attached to an activity.
        if (fragment.isAdded()) {
            if (fragment.personFragment != null && fragment.currentFragment == fragment.personFragment) {
                fragment.tabType = ContactsFragment.TAB_PERSON;
                fragment.personFragment.clearHeaderUsers();
                fragment.requestContactList();
            }
        }
    }
}

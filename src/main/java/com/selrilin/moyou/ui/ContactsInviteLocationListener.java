/*
 * Stores each fix's latitude and longitude on the activity and then calls uploadContacts, so every
 * update triggers an upload with the new coordinates already set; onStart does nothing.
 */
package com.selrilin.moyou.ui;

import com.baidu.location.BDLocation;

import com.selrilin.moyou.callback.LocationListener;

class ContactsInviteLocationListener implements LocationListener {

    final ContactsInviteActivity activity;

    ContactsInviteLocationListener(ContactsInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.latitude = location.getLatitude();
        activity.longitude = location.getLongitude();
        activity.uploadContacts();
    }

    @Override
    public void onStart() {

    }
}

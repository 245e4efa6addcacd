/*
 * Stores each location fix's latitude and longitude on the contacts fragment, then asks it to
 * request the contact list, so the request uses the newest coordinates; onStart does nothing.
 */
package com.selrilin.moyou.ui.fragment;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.callback.LocationListener;

class ContactsLocationListener implements LocationListener {

    final ContactsFragment fragment;

    ContactsLocationListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        fragment.requestContactList();
    }
}

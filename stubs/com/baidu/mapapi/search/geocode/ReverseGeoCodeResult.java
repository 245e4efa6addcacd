// Stand-in for the Baidu search SDK's reverse geocode answer: the point, its address, province
// and city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
    }

    LatLng location;
    String address;
    final AddressComponent detail = new AddressComponent();

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}

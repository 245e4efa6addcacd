// Stand-in for the Baidu search SDK's geocoder: answers on the main thread from the small city
// table of the location stand-in (com.baidu.location.CityTable): a city name gives the city's
// point, a point gives the nearest city.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.CityTable;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        double[] point = CityTable.locate(option.city);
        if (point == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = new LatLng(point[0], point[1]);
            String[] city = CityTable.nearest(point[0], point[1]);
            result.address = option.address == null || option.address.isEmpty() ? city[2] : option.address;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            String[] city = CityTable.nearest(option.location.latitude, option.location.longitude);
            result.location = option.location;
            result.detail.province = city[0];
            result.detail.city = city[1];
            result.address = city[0].equals(city[1]) ? city[1] + city[2] : city[0] + city[1] + city[2];
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

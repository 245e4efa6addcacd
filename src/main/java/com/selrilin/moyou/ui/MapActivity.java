/*
 * Lets the user pick a place on a Baidu map and returns it as a city and an address. A starting
 * city and address from the intent are geocoded to place a marker; without them, a location
 * listener is registered with the application. Each tap moves the marker and reverse-geocodes the
 * point, which updates city and address. Save returns both through setResult, or, when the
 * "modify" extra is true, sends the city to "editEngineGroup" for the group in "groupId".
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selrilin.moyou.R;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.log.Logger;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.HashMap;

/**
 * 地图
 *
 */
public class MapActivity extends BaseActivity
        implements View.OnClickListener,
        BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener {

    private TextView cancelText;
    private TextView titleText;
    private TextView saveText;

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * city and address stay null until a lookup fills them, and save shows a toast while either is
     * still null.
     */
    String city;
    String address;
    GeoCoder geoCoder = null;

    String groupId;
    private boolean modify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        cancelText = (TextView)findViewById(R.id.map_cancel);
        titleText = (TextView)findViewById(R.id.map_title_tv);
        saveText = (TextView)findViewById(R.id.map_save);
        mapView = (MapView) findViewById(R.id.mapview);
        titleText.setText("选择详细地址");

        baiduMap = mapView.getMap();
        // Zoom 14 is the starting level; later updates use newLatLng, which only moves the center
        // and keeps the user's zoom.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build());
        baiduMap.setMapStatus(statusUpdate);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // One GeoCoder serves forward and reverse lookups and reports to this activity's two
        // result methods; onDestroy releases it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap.setOnMapClickListener(this);
        cancelText.setOnClickListener(this);
        saveText.setOnClickListener(this);

        String sourceCity = getIntent().getStringExtra("city");
        String sourceAddress = getIntent().getStringExtra("address");
        groupId = getIntent().getStringExtra("groupId");
        modify = getIntent().getBooleanExtra("modify",false);

        if (sourceCity != null && !sourceCity.equals("")) {
            // Drops everything up to the last "省", then everything up to the last "区". Example:
            // "广东省深圳市" becomes "深圳市". lastIndexOf gives -1 when the character is absent, so the
            // substring starts at 0 and keeps the text whole.
            String province = sourceCity.substring(sourceCity.lastIndexOf("省") + 1, sourceCity.length());
            String cityName = province.substring(province.lastIndexOf("区") + 1, province.length());
            Logger.log(cityName);
            // city is set at once, but address stays null until onGetGeoCodeResult succeeds, so
            // saving before then shows the toast.
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(sourceAddress));
            city = cityName;
        } else {

            MotoApplication.getInstance().addLogicObserver(new MapLocationListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.map_cancel)
            finish();
        else if (id == R.id.map_save){
            if (city == null || address == null)
                showToast("未能获取到地址");
            else {
                // In modify mode nothing goes back through setResult; the server update takes its
                // place.
                if (modify)
                    updateCity();
                else {
                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A failed lookup is ignored, and the previous marker and values stay.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            address = result.getAddress();

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getLocation() != null){
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            address = result.getAddress();
            // A province without "市" is put before the city name; otherwise the city field stands
            // alone. Example: "浙江省" and "杭州市" give "浙江省杭州市", while a province of "上海市" gives just
            // the city field.
            if (!result.getAddressDetail().province.contains("市"))
                city = result.getAddressDetail().province + result.getAddressDetail().city;
            else
                city = result.getAddressDetail().city;

        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // POI taps are not acted on here; only onMapClick places markers.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (latLng != null){
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            // The marker moves at once, but city and address change only if the reverse lookup
            // succeeds, so a failed lookup leaves the old values under a new marker.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    private void updateCity(){
        // When offline it shows a toast and returns before showLoading.
        if (!CommonUtils.isNetworkAvailable(this)){
            showToastRes(R.string.network_error);
            return;
        }
        showLoading();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("attribute","city");
        params.put("value",city);
        params.put("id",groupId);
        // MapEditCallback then saves the address; the result reaches handler through callback.
        HttpClient.request("editEngineGroup",params,new MapEditCallback(this));
    }

    @Override
    public void onPause() {
        // MapView needs the activity's lifecycle calls forwarded, so onPause, onResume and
        // onDestroy each pass the call to mapView.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    com.selrilin.moyou.http.ResponseCallback<String> callback = new MapResultCallback(this);

    Handler handler = new MapHandler(this);

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // The map view and the GeoCoder are released before super.onDestroy.
        geoCoder.destroy();
        super.onDestroy();
    }
}

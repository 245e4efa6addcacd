// Stand-in for the Baidu map SDK's map: keeps what is set on it (status, type, overlays, click
// listener) and renders nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private MapStatusUpdate status;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener clickListener;

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
    }

    public MapStatusUpdate getMapStatus() {
        return status;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** A tap on the map at the point (a test or host calls this; nothing is drawn to tap on). */
    public void performClick(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }
}

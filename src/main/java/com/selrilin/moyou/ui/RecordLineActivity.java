package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrilin.moyou.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行轨迹: draws the ride's track, extra "line" as RecordActivity uploads it
 * ([{"latitude":..,"longitude":..},..]), with a marker at its start and end.
 */
public class RecordLineActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_line);
		showTitleLeft();
		setTitleVisibility(View.VISIBLE);
		setTitle("骑行轨迹");
		mapView = (MapView) findViewById(R.id.record_line_map);

		List<LatLng> points = new ArrayList<LatLng>();
		// A malformed extra stops parsing at the bad entry. The points read before it are still
		// drawn.
		try {
			JSONArray line = new JSONArray(getIntent().getStringExtra("line"));
			for (int i = 0; i < line.length(); i++) {
				JSONObject point = line.getJSONObject(i);
				points.add(new LatLng(point.getDouble("latitude"), point.getDouble("longitude")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no points nothing is drawn and the map keeps its default view. With one point, both
		// markers sit on it.
		if (!points.isEmpty()) {
			BaiduMap map = mapView.getMap();
			// The camera centres on the first point at zoom 15, where the start marker goes.
			map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.zoom(15).target(points.get(0)).build()));
			map.addOverlay(new PolylineOptions().points(points));
			map.addOverlay(new MarkerOptions().position(points.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		}
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	/**
	 * The MapView follows the activity's pause, resume and destroy calls, each made before the
	 * matching super call.
	 */
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}

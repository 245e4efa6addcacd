/*
 * Lets the user pick a province and city from a bundled city.json, then either returns the choice
 * or saves it to the server. onCreate reads the asset, parses it into province entities, fills two
 * ListPickers and subscribes to location updates. Picker changes rebuild the city list and write
 * the composed name into cityText. On save, if createGroup is set, the text goes back to the
 * caller as the "city" result. Otherwise attribute, value and id go to the intent-supplied action
 * through HttpClient, and saveCallback handles the reply.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.LocationListener;
import com.selrilin.moyou.entity.CityEntity;
import com.selrilin.moyou.entity.ProvinceEntity;
import com.selrilin.moyou.entity.DistrictEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.widget.CityDialog;
import com.selrilin.moyou.ui.widget.ListPicker;
import com.selrilin.moyou.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 描述：设置城市
 *
 */
public class SettingCityActivity extends BaseActivity implements View.OnClickListener,
		ListPicker.OnPickerChangeListener {
	private ListPicker provincePicker;
	ListPicker cityPicker;
	private TextView titleText;
	private TextView cancelButton;
	private TextView saveButton;
	TextView cityText;
	private TextView currentCityText;
	private View currentCityRow;
	private TextView provinceLabel;
	
	/**
	 * Holds the parsed asset only between loadCityJson and parseCityList; parseCityList sets it to
	 * null afterwards.
	 */
	JSONObject cityJson;
	List<ProvinceEntity> provinces = new ArrayList<ProvinceEntity>();
	/**
	 * Built from provinces in the same order, so an index into provinceNames is also an index into
	 * provinces.
	 */
	List<String> provinceNames = new ArrayList<String>();
	/**
	 * Titles of the cities of the selected province only, refilled by loadCities on each province
	 * change.
	 */
	List<String> cityNames = new ArrayList<String>();
	/**
	 * provinceIndex and cityIndex are positions in provinceNames and cityNames, and both start at
	 * the first entry.
	 */
	private int provinceIndex = 0;
	int cityIndex = 0;

	/**
	 * Copied into cityText when the current-city label is tapped, so it must already hold the full
	 * display form.
	 */
	String currentCity = "";

	/**
	 * These four values are overwritten in onCreate from intent extras; getStringExtra gives null
	 * for an absent extra, so the "" defaults do not survive a missing extra.
	 */
	private boolean createGroup = false;
	private String attributeName = "";
	private String idValue = "";
	private String requestAction= "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_city);
		
		provincePicker = (ListPicker) findViewById(R.id.city_picker_province);
		cityPicker = (ListPicker) findViewById(R.id.city_picker_city);
		titleText = (TextView) findViewById(R.id.setting_modify_title_tv);
		cancelButton = (TextView) findViewById(R.id.setting_modify_cancel);
		saveButton = (TextView) findViewById(R.id.setting_modify_save);
		cityText = (TextView) findViewById(R.id.setting_city);
		currentCityText = (TextView) findViewById(R.id.city_setting_current);
		
		attributeName = getIntent().getStringExtra("attributeParams");
		idValue = getIntent().getStringExtra("idParam");
		requestAction = getIntent().getStringExtra("action");
		createGroup = getIntent().getBooleanExtra("createGroup", false);
		
		// An incoming city only pre-fills the label; the pickers still start at the first
		// province.
		String city = getIntent().getStringExtra("city");
		if (city != null) {
			cityText.setText(city);
		}
		// Order matters: parseCityList reads the cityJson that loadCityJson sets, and
		// provinceNames must be filled before initPickers hands it to the province picker.
		loadCityJson();
		parseCityList();

		for (ProvinceEntity p : provinces) {
			provinceNames.add(p.getName());
		}
		initPickers();
		bindListeners();
		
		// Registers an anonymous LocationListener with the application; onStart resets the
		// current-city label to its tap prompt.
		MotoApplication.getInstance().addLogicObserver(new LocationListener() {
			
			@Override
			public void onStart() {
				currentCityText.setText("点击定位");
			}
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(!isFinishing()){
					// currentCity is written as the pickers write it, e.g. "浙江省杭州市" or "上海市".
					new SettingCityLocationListener(SettingCityActivity.this).onReceiveLocation(location);
					String city = location.getCity();
					// Drops only the last character for display, e.g. "上海市" shows as "上海".
					if (city != null && city.length() > 1) {
						currentCityText.setText(city.substring(0, city.length() - 1));
					} 
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_modify_save:
			submitCity();
			break;
		case R.id.setting_modify_cancel:
			finish();
			break;
		// Tapping the current-city label copies the located city into cityText and submits at
		// once. If no location has arrived, currentCity is empty: the server path stops at the
		// empty-text check, while createGroup returns the empty text.
		case R.id.city_setting_current:
			cityText.setText(currentCity);
			submitCity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onValueChange(ListPicker picker, int oldVal, int newVal) {
		if (picker == provincePicker) {
			provinceIndex = newVal;
			// A new province resets cityIndex to 0, so the index never points past the end of a
			// shorter city list.
			cityIndex = 0;
			refreshCities();
		} else if (picker == cityPicker) {
			cityIndex = newVal;
			showSelectedCity();
		}
	}

	private void bindListeners() {
		provincePicker.setOnPickerChangeListener(this);
		cityPicker.setOnPickerChangeListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		currentCityText.setOnClickListener(this);
	}

	private void initPickers() {
		provincePicker.setItems(provinceNames);
		provincePicker.setSelectedIndex(provinceIndex);
		refreshCities();
	}

	

	/**
	 * loadCities refills cityNames at once. The picker update runs in SettingCityRefreshRunnable,
	 * posted 1 ms later on a Handler bound to the calling thread's looper.
	 */
	private void refreshCities() {
		loadCities(provinceIndex);
		Handler h = new Handler();
		h.postDelayed(new SettingCityRefreshRunnable(this), 1);

	}

	/**
	 * Builds the label from both indices. For example, province "江苏" with city "南京" gives
	 * "江苏省南京市", while any province name containing 北京, 上海, 重庆 or 天津 gives only that name plus "市".
	 * An out-of-range index throws; the exception is printed and cityText stays unchanged.
	 */
	final void showSelectedCity() {
		try {
			String name = "";
			String p = provinceNames.get(provinceIndex);
			// 直辖市只显示市名
			if (p.contains("北京") || p.contains("上海") || p.contains("重庆") || p.contains("天津")) {
				name = provinceNames.get(provinceIndex) + "市";
			} else {
				name = provinceNames.get(provinceIndex) + "省"
						+ cityNames.get(cityIndex) + "市";
			}
			 
			cityText.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交编辑
	 */
	private void submitCity() {
		
		// With createGroup the text is returned without any check, even when empty. Otherwise
		// network availability is checked first and an empty label second, before any request is
		// sent.
		if (createGroup) {
			Intent intent = new Intent();
			intent.putExtra("city", cityText.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		} else{
			
			if (!CommonUtils.isNetworkAvailable(this)) {
				showToastRes(R.string.network_error);
			} else if (TextUtils.isEmpty(cityText.getText())) {
				showToast("请选择城市");
			} else {
				showLoading();
				HashMap<String, String> map = new HashMap<>();
				map.put("attribute", attributeName);
				// The value sent is the displayed label text, as built by showSelectedCity or set
				// from a location or the intent.
				map.put("value", cityText.getText().toString());
				map.put("id", idValue);
				HttpClient.request(requestAction, map,
						saveCallback);
			}
		}

	}

	private ResponseCallback<String> saveCallback = new SettingCityCallback(this);

	Handler handler = new SettingCityHandler(this);

	/**
	 * Reads the whole city.json asset as UTF-8 and parses it. Any failure is caught, with IO and
	 * JSON errors printed, and leaves cityJson null.
	 */
	private void loadCityJson() {
		try {
			StringBuffer stringBuff = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			stringBuff.append(readStream(is));
			is.close();
			cityJson = new JSONObject(stringBuff.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, then decodes all the bytes at
	 * once as UTF-8. A multi-byte character split across two chunks therefore still decodes
	 * correctly. The stream is not closed here; the caller closes it.
	 */
	public static String readStream(InputStream inStream) throws Exception{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = -1;
        while((len = inStream.read(buffer, 0, buffer.length)) != -1){
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        return new String(data, "UTF-8");
    }

	/**
	 * Expected shape: {"citylist":[{"p":province,"c":[{"n":city,"a":[{"s":district}]}]}]}. A
	 * province whose "c" is missing or not an array is skipped, so it never reaches provinces or
	 * provinceNames. A JSONException anywhere else stops parsing but keeps the provinces already
	 * added.
	 */
	private void parseCityList() {
		try {
			JSONArray provinceArray = cityJson.getJSONArray("citylist");
			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject provinceObject = provinceArray.getJSONObject(i);
				String name = provinceObject.getString("p");
				ProvinceEntity province = new ProvinceEntity();
				province.setName(name);
				JSONArray cityArray;
				try {
					cityArray = provinceObject.getJSONArray("c");
				} catch (Exception e) {
					continue;
				}
				List<CityEntity> cityList = new ArrayList<>();
				for (int k = 0; k < cityArray.length(); k++) {
					JSONObject cityObject = cityArray.getJSONObject(k);
					String cityName = cityObject.getString("n");
					CityEntity city = new CityEntity();
					city.setTitle(cityName);
					List<DistrictEntity> areaList = new ArrayList<>();
					// A city with no "a" gets one "----" entry. A malformed "a" keeps the
					// entries read before the error.
					if (cityObject.has("a")) {
						try {
							JSONArray areaArray = cityObject.getJSONArray("a");
							for (int j = 0; j < areaArray.length(); j++) {
								JSONObject areaObject = areaArray.getJSONObject(j);
								String areaName = areaObject.getString("s");
								DistrictEntity area = new DistrictEntity();
								area.setUrl(areaName);
								areaList.add(area);
							}
						} catch (Exception e) {

						}
					} else {
						DistrictEntity area = new DistrictEntity();
						area.setUrl("----");
						areaList.add(area);
					}
					city.setPics(areaList);
					cityList.add(city);
				}
				// loadCities later reads the city titles back through getAlbums.
				province.setAlbums(cityList);
				provinces.add(province);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cityJson = null;
	}

	/**
	 * Matches provinces by name rather than by position; if two provinces shared a name, the
	 * cities of both would be appended.
	 */
	private void loadCities(int provinceIndex) {
		cityNames.clear();
		for (ProvinceEntity u : provinces) {
			if (provinceNames.get(provinceIndex).equals(u.getName())) {
				for (CityEntity a : u.getAlbums()) {
					cityNames.add(a.getTitle());
				}
			}
		}
	}

}

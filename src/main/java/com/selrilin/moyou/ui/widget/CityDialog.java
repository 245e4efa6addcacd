/*
 * A dialog for picking a province and then a city, built from the bundled "city.json" asset.
 * Construction runs initView. It reads the asset into a JSONObject, parses it into ProvinceEntity
 * objects with their cities and districts, then inflates the layout and fills two ListPickers. The
 * dialog listens to both pickers through onValueChange, which records the chosen indices and
 * rebuilds the city list when the province changes. The cancel and confirm buttons go to separate
 * listener classes that receive this dialog, and callers register an OnCityChosenListener through
 * chained setters.
 */
package com.selrilin.moyou.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.CityEntity;
import com.selrilin.moyou.entity.ProvinceEntity;
import com.selrilin.moyou.entity.DistrictEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDialog extends Dialog implements ListPicker.OnPickerChangeListener {
    private TextView						titleView;
    private ListPicker 						provincePicker;
    private ListPicker 						cityPicker;
    private View							background;
    /**
     * Package-private and null until setOnCityChosenListener is called.
     */
    OnCityChosenListener		 	listener;
    /**
     * Filled by parseCityList, and provinceNames is filled from it in the same order, so index i
     * in the province picker matches provinces.get(i).
     */
    List<ProvinceEntity> provinces = new ArrayList<>();
    List<String> provinceNames = new ArrayList<>();
    /**
     * One list object that loadCities clears and refills each time, then passes to the city picker
     * again.
     */
    List<String> cityNames = new ArrayList<>();
    /**
     * Holds the parsed asset only until parseCityList finishes, which sets it back to null.
     */
    JSONObject cityJson;

    /**
     * Indices into provinceNames and cityNames; starting at 0 opens the dialog on the first
     * province and its first city.
     */
    int selectedProvince = 0;
    int selectedCity = 0;
    private int selectedDistrict=0;

    public CityDialog(Context context) {
        super(context, R.style.DatePickerDialog);

        initView();
    }

    public CityDialog(Context context, int theme) {
        super(context, theme);

        initView();
    }

    public CityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        initView();
    }

    private void initView() {
        // readCityJson must run first because parseCityList reads cityJson, and both must finish
        // before fillProvinces needs the names.
        readCityJson();
        parseCityList();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        View view	=	LayoutInflater.from(getContext()).inflate(R.layout.city_picker_dialog, null);
        titleView		=	(TextView) view.findViewById(R.id.city_picker_title);
        provincePicker 		= 	(ListPicker) view.findViewById(R.id.city_picker_province);
        cityPicker 		= 	(ListPicker) view.findViewById(R.id.city_picker_city);
        for(ProvinceEntity province:provinces){
            provinceNames.add(province.getName());
        }
        fillProvinces();
        // The background height is 30dp plus two 2dp borders, 34dp in all; at a density of 2.0
        // that is 68 pixels.
        int padding		=	(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        int border		=	(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        RelativeLayout.LayoutParams param	=	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, padding+border*2);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);

        background		=	view.findViewById(R.id.background);
        background.setLayoutParams(param);
        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        bindListeners(view);
    }


    /**
     * Finds the province by name rather than by index, so every province whose name equals the one
     * at position adds its cities. position must be a valid index into provinceNames.
     */
    private void loadCities(int position){
        cityNames.clear();
        for (ProvinceEntity province:provinces) {
            if (provinceNames.get(position).equals(province.getName())){
                for (CityEntity city:province.getAlbums()) {
                    cityNames.add(city.getTitle());
                }
            }
        }
    }

    private void bindListeners(View v) {
        provincePicker.setOnPickerChangeListener(this);
        cityPicker.setOnPickerChangeListener(this);

        // Both buttons hand this dialog to separate listener classes that handle the clicks.
        v.findViewById(R.id.city_picker_cacel).setOnClickListener(new CityDialogCancelListener(this));
        v.findViewById(R.id.city_picker_verify).setOnClickListener(new CityDialogConfirmListener(this));
    }

    /**
     * Also refills the city picker, so the cities always belong to the selected province.
     */
    private void fillProvinces() {
        provincePicker.setItems(provinceNames);
        provincePicker.setSelectedIndex(selectedProvince);
        fillCities();
    }

    private void fillCities() {
        loadCities(selectedProvince);
        cityPicker.setItems(cityNames);
        cityPicker.setSelectedIndex(selectedCity);
    }

    /**
     * Returns this so calls can be chained, as in new
     * CityDialog(ctx).setTitle(t).setOnCityChosenListener(l).
     */
    public CityDialog setTitleRes(int resourceId) {
        titleView.setText(resourceId);
        return this;
    }

    public CityDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CityDialog setOnCityChosenListener(OnCityChosenListener listener) {
        this.listener	=	listener;
        return this;
    }

    /**
     * Both pickers report here and are told apart by reference. Moving the province picker from 0
     * to 3 loads the cities of provinces.get(3) and selects the first city. A city change only
     * records the index.
     */
    @Override
    public void onValueChange(ListPicker picker, int oldPosition, int position) {
        if(picker == provincePicker) {
            selectedProvince	=	position;
            selectedCity		=	0;
            selectedDistrict		=	0;
            fillCities();
        }
        else if(picker == cityPicker) {
            selectedCity		=	position;
            selectedDistrict	=	0;
        }
    }


    public interface OnCityChosenListener {
        public void onConfirm(String city);
        public void onCancel();
    }

    /**
     * On an IOException or JSONException the stack trace is printed and cityJson keeps its earlier
     * value; other exceptions are ignored.
     */
    private void readCityJson(){
        try {

            StringBuffer sb = new StringBuffer();

            InputStream is = getContext().getAssets().open("city.json");

            sb.append(readStream(is));

            is.close();
            cityJson = new JSONObject(sb.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }

    /**
     * Reads in 4096-byte chunks until read returns -1, so a 10000-byte asset arrives as 4096, 4096
     * and 1808 bytes. Decoding happens once on all the bytes, so a UTF-8 character split across
     * two chunks still decodes correctly. The stream is left open for the caller to close.
     */
    public static String readStream(InputStream is) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int rc = 0;
        while ((rc = is.read(buffer, 0, 4096)) != -1) {
            bo.write(buffer, 0, rc);
        }
        return new String(bo.toByteArray(), "UTF-8");
    }

    /**
     * Expects a "citylist" array of provinces, each with a name under "p" and a city array under
     * "c". Each city has a name under "n" and an optional district array "a" whose objects carry a
     * name under "s".
     */
    private void parseCityList(){
        String listKey = "citylist";
        String provinceKey = "p";
        try {

            JSONArray provinceArray = cityJson.getJSONArray(listKey);

            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject entry = provinceArray.getJSONObject(i);
                String provinceName = entry.getString(provinceKey);
                ProvinceEntity provinceEntity = new ProvinceEntity();
                provinceEntity.setName(provinceName);
                JSONArray cityArray;
                // A province with no "c" array is skipped entirely, so its name never reaches the
                // picker.
                try {
                    cityArray = entry.getJSONArray("c");
                } catch (Exception e) {
                    continue;
                }

                List<CityEntity> cityEntities = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    // Reassigning entry to the city object is safe only because the province object
                    // is no longer read after its name and "c" array were taken.
                    entry = cityArray.getJSONObject(j);
                    String cityName = entry.getString("n");
                    CityEntity cityEntity = new CityEntity();
                    cityEntity.setTitle(cityName);
                    List<DistrictEntity> districtEntities = new ArrayList<>();
                    if (entry.has("a")) {
                        // If one district fails to parse, the districts read before it are kept
                        // and the rest are dropped.
                        try {
                            JSONArray districtArray = entry.getJSONArray("a");
                            for (int k = 0; k < districtArray.length(); k++) {
                                entry = districtArray.getJSONObject(k);
                                String districtName = entry.getString("s");
                                DistrictEntity districtEntity = new DistrictEntity();
                                // The district name is stored through setUrl.
                                districtEntity.setUrl(districtName);
                                districtEntities.add(districtEntity);
                            }
                        } catch (Exception e) {

                        }
                    }else{
                        // cities without districts get a placeholder entry
                        DistrictEntity districtEntity = new DistrictEntity();
                        districtEntity.setUrl("----");
                        districtEntities.add(districtEntity);
                    }
                    // Districts are stored with setPics and cities with setAlbums; loadCities
                    // reads the cities back through getAlbums.
                    cityEntity.setPics(districtEntities);
                    cityEntities.add(cityEntity);
                }
                provinceEntity.setAlbums(cityEntities);
                provinces.add(provinceEntity);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the JSON tree once the entity lists are built.
        cityJson = null;
    }
}

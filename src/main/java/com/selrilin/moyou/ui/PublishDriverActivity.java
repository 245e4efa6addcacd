package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.PhotoModel;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.widget.CityDialog;
import com.selrilin.moyou.ui.widget.DatePickerDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发布兜风: the ride day, city, meeting place, bike, text and up to 4 album pictures of a
 * ride-sharing post, uploaded with addRide to the forum given as extra "id".
 */
public class PublishDriverActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed as key_max, so the selector stops at 4 pictures.
	 */
	private static final int MAX_PHOTO_COUNT = 4;
	private static final int REQUEST_PHOTOS = 1;

	private String barId;
	private TextView dateText, cityText;
	private EditText addrEdit, carEdit, contentEdit;
	private LinearLayout imageContainer;
	private ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
	/** The ride day in unix seconds (end of that day); empty until picked. */
	private String date = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_driver);
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("发布兜风");
		barId = getIntent().getStringExtra("id");
		dateText = (TextView) findViewById(R.id.publish_driver_date);
		cityText = (TextView) findViewById(R.id.publish_driver_city);
		addrEdit = (EditText) findViewById(R.id.publish_driver_addr);
		carEdit = (EditText) findViewById(R.id.publish_driver_car);
		contentEdit = (EditText) findViewById(R.id.publish_driver_content);
		imageContainer = (LinearLayout) findViewById(R.id.publish_driver_img_ll);
		dateText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		findViewById(R.id.publish_driver_image).setOnClickListener(this);
		findViewById(R.id.publish_driver_save).setOnClickListener(this);
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.publish_driver_date) {
			Calendar c = Calendar.getInstance();
			DatePickerDialog picker = new DatePickerDialog(this);
			// Only this year and next can be picked.
			picker.setMinYear(c.get(Calendar.YEAR));
			picker.setMaxYear(c.get(Calendar.YEAR) + 1);
			picker.setDialogTitle("请选择兜风日期");
			picker.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
				@Override
				public void onDateSelected(int y, int m, int d) {
					Calendar day = Calendar.getInstance();
					// The picker month is 1-based and Calendar's is 0-based, so m = 5 sets month
					// 4, which is May. The time 23:59:59 local puts the value at the end of the
					// day.
					day.set(y, m - 1, d, 23, 59, 59);
					// Milliseconds become seconds; for example, 86,399,000 ms gives "86399".
					date = String.valueOf(day.getTimeInMillis() / 1000);
					dateText.setText(CommonUtils.formatDate(date));
				}

				@Override
				public void onCancel() {
				}
			});
			// The picker takes 1-based months, so today's Calendar month is shifted up by one.
			picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			picker.show();
		} else if (id == R.id.publish_driver_city) {
			new CityDialog(this).setTitle("请选择城市").setOnCityChosenListener(new CityDialog.OnCityChosenListener() {
				@Override
				public void onConfirm(String city) {
					cityText.setText(city);
				}

				@Override
				public void onCancel() {
				}
			}).show();
		} else if (id == R.id.publish_driver_image) {
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			intent.putExtra("key_max", MAX_PHOTO_COUNT);
			Bundle bundle = new Bundle();
			// The current photos are passed back in, so earlier picks start checked.
			bundle.putSerializable("selected", photos);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_PHOTOS);
		} else if (id == R.id.publish_driver_save) {
			publish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK) {
			photos.clear();
			// The result replaces the list, so photos unchecked in the selector are dropped.
			photos.addAll((List<PhotoModel>) data.getExtras().getSerializable("photos"));
			imageContainer.removeAllViews();
			// Thumbnails are 60dp, converted to pixels for this screen.
			int size = CommonUtils.dipToPx(getResources(), 60);
			for (PhotoModel photo : photos) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				ImageLoaderUtil.getInstance().displayImage(image, "file://" + photo.getOriginalPath(), R.drawable.defualt);
				imageContainer.addView(image);
			}
		}
	}

	private void publish() {
		String contents = contentEdit.getText().toString().trim();
		// Checks stop at the first missing field. The bike (carEdit) and the photos may be empty.
		if (TextUtils.isEmpty(date)) {
			showToast("请选择兜风日期");
		} else if (TextUtils.isEmpty(cityText.getText())) {
			showToast("请选择城市");
		} else if (TextUtils.isEmpty(addrEdit.getText().toString().trim())) {
			showToast("请填写集合地点");
		} else if (TextUtils.isEmpty(contents)) {
			showToast("请填写兜风内容");
		} else if (!CommonUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
		} else {
			showLoading();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			LatLng location = MotoApplication.getInstance().getLocation();
			params.add(new BasicNameValuePair("userid", PreferencesUtil.getString(this, "user_id")));
			params.add(new BasicNameValuePair("barid", barId));
			params.add(new BasicNameValuePair("date", date));
			params.add(new BasicNameValuePair("city", cityText.getText().toString()));
			params.add(new BasicNameValuePair("addr", addrEdit.getText().toString().trim()));
			params.add(new BasicNameValuePair("carType", carEdit.getText().toString().trim()));
			params.add(new BasicNameValuePair("contents", contents));
			// Without a location fix, 0 is sent for both lat and lng.
			params.add(new BasicNameValuePair("lat", String.valueOf(location != null ? location.latitude : 0)));
			params.add(new BasicNameValuePair("lng", String.valueOf(location != null ? location.longitude : 0)));
			List<String> files = new ArrayList<String>();
			for (PhotoModel photo : photos) {
				files.add(photo.getOriginalPath());
			}
			// the last entry is a marker the upload skips
			files.add(getClass().getName());
			new NetWorkUtils(this).upload(this, "http://api.forum-app.example/app.php?action=addRide", files, false,
					params, publishCallback);
		}
	}

	private ResponseCallback<String> publishCallback = new ResponseCallback<String>() {
		@Override
		public void onSuccess(String result) {
			// Hands the reply to publishHandler, so the UI is only touched there.
			publishHandler.obtainMessage(1, result).sendToTarget();
		}

		@Override
		public void onFailure(IOException e) {
			publishHandler.sendEmptyMessage(2);
		}
	};

	Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			// A reply that fails checkResponse leaves the screen open, with no "发布成功" toast.
			if (msg.what == 1 && checkResponse(msg.obj.toString())) {
				showToast("发布成功");
				// The starting activity receives RESULT_OK only after a successful post.
				setResult(RESULT_OK);
				finish();
			} else if (msg.what == 2) {
				showToast("发布失败");
			}
		}
	};
}

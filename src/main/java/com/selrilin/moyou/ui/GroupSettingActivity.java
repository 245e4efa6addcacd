/*
 * Shows a group's settings screen and lets the user edit the group's name, notice, city, address,
 * introduction, join mode, avatar and pictures. Text fields open an editor activity under one
 * request code, and editAttribute records which field the returned value belongs to. The avatar
 * and pictures come from the camera or gallery: avatars pass through a square crop before upload,
 * while pictures are decoded and uploaded directly. The picture grid is rebuilt from imageUrls,
 * whose last entry is always a sentinel drawn as the add tile. When anything changed, finish hands
 * the edited group back to the caller.
 */
package com.selrilin.moyou.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.NetWorkUtils;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.widget.AvatarPickerDialog;
import com.selrilin.moyou.ui.widget.ListPickerDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupSettingActivity extends BaseActivity implements OnClickListener {

	private TextView nameView;
	private TextView noticeView;
	ImageView portraitView;
	private TextView cityView;
	private TextView addressView;
	/**
	 * Group read from the "data" extra; edits are written into it and returned from finish.
	 */
	ContactsEntity group;
	private TextView introduceView;
	TextView permissionView;
	private LinearLayout imageContainer;
	private int imageSpacing;
	private int imageSize;
	/**
	 * Picture urls in the group's order, followed by one sentinel entry (the class name of
	 * CarAddActivity) that is drawn as the add tile.
	 */
	List<String> imageUrls;
	/**
	 * Set by the avatar picker (the next camera or gallery result becomes the avatar) and cleared
	 * by the picture dialog (the result is added as a group picture).
	 */
	boolean pickingAvatar = false;
	/**
	 * Set when a field value or the picture list changes; finish returns the group only when this
	 * is true.
	 */
	boolean edited = false;
	/**
	 * Field that the pending REQUEST_MODIFY result applies to; onClick sets it before launching an
	 * editor, and it is cleared once the result is applied.
	 */
	private String editAttribute = "";
	private static final int IMAGES_PER_ROW = 4;
	private static final int AVATAR_CORNER_RADIUS = 10;
	private static final int REQUEST_CAMERA = 123;
	private static final int REQUEST_PICK_IMAGE = 124;
	private static final int REQUEST_CROP = 125;
	private static final int REQUEST_MODIFY = 8;
	private static final int REQUEST_PICTURES = 11;
	private static final int REQUEST_78 = 78;
	private static final int REQUEST_79 = 79;
	private static final int REQUEST_6 = 6;
	private static final int REQUEST_7 = 7;
	private static final int REQUEST_9 = 9;
	/**
	 * Target of the last takePhoto; it is read back when the REQUEST_CAMERA result arrives.
	 */
	private File cameraFile;
	private Bitmap avatarBitmap;
	private Uri cropUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_setting);

		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
		setTitle("群设置");

		group = (ContactsEntity) getIntent().getSerializableExtra("data");
		// Every other method reads group, so the screen closes when the extra is missing.
		if (group != null) {
			initViews();
			// initImageLayout must run first: it creates imageUrls, which loadImageList clears and
			// refills.
			initImageLayout();
			fillGroupInfo();
		} else {
			finish();
		}
	}

	@Override
	public void leftClick(View view) {
		finish();
	}

	private void initViews() {
		imageContainer = (LinearLayout) findViewById(R.id.group_setting_img_ll);
		nameView = (TextView) findViewById(R.id.group_name);
		noticeView = (TextView) findViewById(R.id.group_notice);
		cityView = (TextView) findViewById(R.id.group_city);
		addressView = (TextView) findViewById(R.id.group_address);
		introduceView = (TextView) findViewById(R.id.group_introduce);
		permissionView = (TextView) findViewById(R.id.group_permission);
		portraitView = (ImageView) findViewById(R.id.group_portrait);
		bindClickListeners();
	}

	private void fillGroupInfo() {
		nameView.setText(group.getName());
		noticeView.setText(group.getNotice());
		cityView.setText(group.getCity());
		addressView.setText(group.getAddr());
		introduceView.setText(group.getContents());
		// A value of 0 means direct join; any other value is shown as approval.
		if (group.getJoinrequest() == 0) {
			permissionView.setText("直接加入");
		} else {
			permissionView.setText("审批加入");
		}
		ImageLoaderUtil.getInstance().displayRoundedImage(portraitView,
				group.getHeadImg(), R.drawable.account_default,
				AVATAR_CORNER_RADIUS);
		loadImageList();
	}

	final void loadImageList() {
		// The sentinel is added first, and each picture is inserted just before it, so order is
		// kept: with pics a and b, the list goes [S], then [a, S], then [a, b, S].
		imageUrls.clear();
		imageUrls.add(CarAddActivity.class.getName());
		if (group.getPics() != null) {
			for (PicEntity p : group.getPics()) {
				imageUrls.add(imageUrls.size() - 1, p.getUrl());
			}
		}
		rebuildImageGrid();
	}

	private void bindClickListeners() {
		findViewById(R.id.group_name_rl).setOnClickListener(this);
		findViewById(R.id.group_portrait_rl).setOnClickListener(this);
		findViewById(R.id.group_notice_rl).setOnClickListener(this);
		findViewById(R.id.group_city_rl).setOnClickListener(this);
		findViewById(R.id.group_address_rl).setOnClickListener(this);
		findViewById(R.id.group_introduce_rl).setOnClickListener(this);
		findViewById(R.id.group_permission_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Guards against a click arriving with no group loaded.
		if (null == group) {
			return;
		}
		switch (v.getId()) {
		case R.id.group_name_rl:
			// Recorded so that onActivityResult knows which view and setter the returned value
			// goes to.
			editAttribute = "name";
			intent = new Intent(this, ModifyGroupActivity.class);
			intent.putExtra("attribute", editAttribute);
			intent.putExtra("value", group.getName());
			intent.putExtra("groupId", group.getId());
			startActivityForResult(intent, REQUEST_MODIFY);
			break;
		case R.id.group_portrait_rl:
			showAvatarPicker();
			break;
		case R.id.group_notice_rl:
			editAttribute = "notice";
			intent = new Intent(this, ModifyGroupActivity.class);
			intent.putExtra("attribute", editAttribute);
			intent.putExtra("value", group.getNotice());
			intent.putExtra("groupId", group.getId());
			startActivityForResult(intent, REQUEST_MODIFY);
			break;
		case R.id.group_city_rl:
			editAttribute = "city";
			intent = new Intent(this, SettingCityActivity.class);
			intent.putExtra("attribute", editAttribute);
			intent.putExtra("city", cityView.getText().toString());
			intent.putExtra("attributeParams", "city");
			intent.putExtra("idParam", group.getId());
			intent.putExtra("action", "editEngineGroup");
			startActivityForResult(intent, REQUEST_MODIFY);
			break;
		case R.id.group_address_rl:
			editAttribute = "addr";
			intent = new Intent(this, MapActivity.class);
			intent.putExtra("city", cityView.getText().toString());
			intent.putExtra("address", addressView.getText().toString());
			intent.putExtra("groupId", group.getId());
			intent.putExtra("modify", true);
			startActivityForResult(intent, REQUEST_MODIFY);
			break;
		case R.id.group_introduce_rl:
			editAttribute = "contents";
			intent = new Intent(this, ModifyGroupActivity.class);
			intent.putExtra("attribute", editAttribute);
			intent.putExtra("value", group.getContents());
			intent.putExtra("groupId", group.getId());
			startActivityForResult(intent, REQUEST_MODIFY);
			break;
		case R.id.group_permission_rl:
			showJoinModePicker();
			break;
		default:
			break;
		}
	}

	private void initImageLayout() {
		imageUrls = new ArrayList<String>();
		imageUrls.add(CarAddActivity.class.getName());
		pickingAvatar = false;
		edited = false;
		// A 10dp gap converted to pixels for the current density.
		imageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Fits four square tiles and five gaps into the screen width; for example, 1080 px at
		// density 3 gives a 30 px gap and (1080 - 150) / 4 = 232 px tiles.
		imageSize = (screenWidth - (imageSpacing * (IMAGES_PER_ROW + 1))) / IMAGES_PER_ROW;
		rebuildImageGrid();
	}

	private void showAvatarPicker() {
		new AvatarPickerDialog(this, new GroupSettingChoiceListener(this)).show();
	}

	private void showJoinModePicker() {
		List<String> list = new ArrayList<String>();
		list.add("直接加入");
		list.add("审批加入");
		new ListPickerDialog(this)
				.setItems(list)
				.setDialogTitle("选择加入方式")
				.setSelection(group.getJoinrequest() == 1 ? 1 : 0)
				.setOnListSelectListener(new GroupSettingPickerListener(this)).show();
	}

	/**
	 * Sends nothing when the choice equals the current value; the result is handled by
	 * joinRequestCallback.
	 */
	void updateJoinRequest(int joinRequest) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else if (joinRequest != group.getJoinrequest()) {
			showLoading();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("attribute", "joinrequest");
			params.put("value", String.valueOf(joinRequest));
			params.put("id", group.getId());
			// The group itself is not changed here; joinRequestCallback handles the server reply.
			HttpClient.request("editEngineGroup", params, joinRequestCallback);
		}
	}

	private void uploadAvatar() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			// Multipart form sending the group id and the attribute name, with the bitmap uploaded
			// as a jpg in the "value" field; avatarBitmap must already be set by handleCropResult.
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("id", group.getId()));
			formParams.add(new BasicNameValuePair("attribute", "headImg"));
			new NetWorkUtils(this).uploadBitmap(this,
					"http://api.app.example/app.php?action=editEngineGroup", avatarBitmap, "value", "jpg", false, formParams,
					new GroupSettingAvatarUploadCallback(this));
		}
	}

	private void uploadPicture(Bitmap bitmap) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			showToastRes(R.string.network_error);
		} else {
			showLoading();
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("id", group.getId()));
			// Same form as the avatar upload, but with the attribute pics1 and the caller's
			// decoded bitmap.
			formParams.add(new BasicNameValuePair("attribute", "pics1"));
			new NetWorkUtils(this).uploadBitmap(this,
					"http://api.app.example/app.php?action=editEngineGroup", bitmap, "value", "jpg", false, formParams,
					new GroupSettingPictureUploadCallback(this));
		}
	}

	private ResponseCallback<String> joinRequestCallback = new GroupSettingJoinRequestCallback(this);

	Handler handler = new GroupSettingHandler(this);

	final void rebuildImageGrid() {
		if (imageContainer.getChildCount() > 0) {
			imageContainer.removeAllViews();
		}
		int size = imageUrls.size();
		// Ceiling division: six entries give 6 / 4 + 1 = 2 rows, with 4 tiles in row 0 and 6 - 4 =
		// 2 in row 1.
		int rows = size / IMAGES_PER_ROW + (size % IMAGES_PER_ROW == 0 ? 0 : 1);
		for (int row = 0; row < rows; row++) {
			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
			int column = size - row * IMAGES_PER_ROW > IMAGES_PER_ROW ? IMAGES_PER_ROW
					: size - (row * IMAGES_PER_ROW);
			for (int k = 0; k < column; k++) {
				// Only positions 0 to 7 are drawn, so the grid shows at most eight tiles; with
				// eight pictures, the sentinel at position 8 is not shown.
				if ((row * IMAGES_PER_ROW + k) < 8) {
					View view = createImageItem(
							imageUrls.get(row * IMAGES_PER_ROW + k), k,
							row * IMAGES_PER_ROW + k);
					linearLayout.addView(view);
				}
			}
			imageContainer.addView(linearLayout);
		}
	}

	private View createImageItem(String url, int column, final int position) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.add_image_item, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.add_img_item_img);
		ImageView delView = (ImageView) convertView
				.findViewById(R.id.add_img_item_delete);
		delView.setOnClickListener(new GroupSettingRemoveClickListener(this, url));
		// The sentinel tile shows the add image and opens the picture flow instead of a viewer.
		if (url != null && url.equals(CarAddActivity.class.getName())) {
			delView.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.image_add);
			imageView.setOnClickListener(new GroupSettingAddPictureClickListener(this));
		} else if (url != null) {
			delView.setVisibility(View.GONE);
			ImageLoaderUtil.getInstance().displayRoundedImage(imageView, url,
					R.drawable.defualt, 12);
			// Positions match the group's pics, which precede the sentinel in the same order.
			imageView.setOnClickListener(new GroupSettingPicsClickListener(this, position));
		}

		delView.setVisibility(View.GONE);

		// Each tile is a square of the width computed in initImageLayout.
		LayoutParams params = new LayoutParams(imageSize, imageSize);
		params.rightMargin = imageSpacing;
		if (column == IMAGES_PER_ROW) {
			params.rightMargin = 0;
		}
		convertView.setLayoutParams(params);
		return convertView;
	}

	final void showPhotoSourceDialog() {
		// Ensures that the next camera or gallery result is added as a group picture and not taken
		// as the avatar.
		pickingAvatar = false;
		new AlertDialog.Builder(this)
				.setTitle("选择方式")
				.setNegativeButton("图库", new GroupSettingGalleryClickListener(this))
				.setPositiveButton("拍照", new GroupSettingCameraClickListener(this)).show();
	}

	public void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void takePhoto() {
		CommonUtils.hideSoftInput(this, imageContainer);
		// Photos are written under the Moto/cache folder of external storage, which is created on
		// first use.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/Moto/cache/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cameraFile = new File(dir, newPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the full image to
		// cameraFile instead of returning a thumbnail.
		intent.putExtra("output", Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private String newPhotoFileName() {
		return UUID.randomUUID().toString() + ".jpg";
	}

	/**
	 * Looks up the file path behind a content uri; null when the media store holds no such row.
	 */
	public String getPathFromUri(Uri uri) {
		if (uri == null) {
			// A null uri gives an empty string, not null.
			return "";
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(uri, projection, null,
				null, null);
		try {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Null when the cursor has no row or no DATA column.
			return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			// No photo file was prepared, so the result cannot be read.
			if (cameraFile == null) {
				showToast("图片保存失败,请重试!");
			} else if (resultCode == RESULT_OK) {
				if (pickingAvatar) {
					// An avatar goes to a 320x320 crop and then the avatar upload.
					cropUri = Uri.fromFile(cameraFile);
					startCrop(cropUri, 320, 320, REQUEST_CROP);
				} else if (!imageUrls.contains(cameraFile.getAbsolutePath())) {
					decodeAndUpload(cameraFile.getAbsolutePath());
				}
			}
			break;
		case REQUEST_PICK_IMAGE:
			// The gallery returns null data when the pick is cancelled.
			if (data != null) {
				if (pickingAvatar) {
					// An avatar goes to the crop; other gallery picks are uploaded as group
					// pictures by onImagePicked.
					cropUri = data.getData();
					startCrop(cropUri, 320, 320, REQUEST_CROP);
				} else {
					onImagePicked(data.getData());
				}
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				handleCropResult(data);
			}
			break;

		case REQUEST_MODIFY:
			if (data != null) {
				// Applied to the field held in editAttribute; SettingCityActivity may also return
				// a "city" extra, which is applied separately below.
				applyEditedValue(data.getStringExtra("new_value"));
				String city = data.getStringExtra("city");
				if(city != null && !city.equals("")) {
					group.setCity(city);
					cityView.setText(city);
				}
				editAttribute = "";
			}
			break;
		case REQUEST_PICTURES:
			// GroupSettingImageActivity in this document returns its updated list under "result"
			// with RESULT_CANCELED when it changed something.
			if(resultCode == RESULT_CANCELED) {
				if(data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<PicEntity> images = (ArrayList<PicEntity>) data.getSerializableExtra("result");
					if(images != null) {
						edited = true;
						group.setPics(images);
						loadImageList();
					}
				}
			}
		default:
			break;
		}
	}

	private void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks a crop activity for a square cut at outputX by outputY; return-data makes the
		// cropped bitmap come back in the "data" extra, which handleCropResult reads.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", outputX);
		cropIntent.putExtra("outputY", outputY);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, requestCode);
	}

	private void handleCropResult(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			avatarBitmap = (Bitmap) bundle.getParcelable("data");
			uploadAvatar();
		}
	}

	public void onImagePicked(Uri uri) {
		String filePath = getPathFromUri(uri);
		pickingAvatar = false;
		// Skips a failed lookup and paths already shown.
		if (filePath != null && !imageUrls.contains(filePath)) {
			decodeAndUpload(filePath);
		}
	}

	private void decodeAndUpload(String filePath) {
		// Decode or upload errors are printed and dropped, and then nothing is uploaded.
		try {
			Bitmap bitmap = CommonUtils.decodeSampledBitmap(filePath);
			if (bitmap != null) {
				uploadPicture(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteCachedFiles() {
		// Stops before the last entry, which is the sentinel, and deletes only files under the
		// Moto/cache folder.
		for (int i = 0; i < imageUrls.size() - 1; i++) {
			File f = new File(imageUrls.get(i));
			if (f != null && f.getAbsolutePath().contains("/Moto/cache/")) {
				f.delete();
			}
		}
	}

	private void applyEditedValue(String value) {
		if (value != null) {
			edited = true;
			// The "joinrequest" case parses the value with Integer.parseInt, which throws
			// NumberFormatException on non-numeric text.
			switch (editAttribute) {
			case "name":
				nameView.setText(value);
				group.setName(value);
				break;
			case "city":
				cityView.setText(value);
				group.setCity(value);
				break;
			case "addr":
				addressView.setText(value);
				group.setAddr(value);
				break;
			case "notice":
				noticeView.setText(value);
				group.setNotice(value);
				break;
			case "contents":
				introduceView.setText(value);
				group.setContents(value);
				break;
			case "joinrequest":
				group.setJoinrequest(Integer.parseInt(value));
				if (group.getJoinrequest() == 0) {
					permissionView.setText("直接加入");
				} else {
					permissionView.setText("审批加入");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		if(edited) {
			Intent data = new Intent();
			data.putExtra("groupEntity", group);
			// Result code 3 with the updated group under "groupEntity"; when nothing was edited,
			// no result is set.
			setResult(3, data);
		}
		super.finish();
	}

}

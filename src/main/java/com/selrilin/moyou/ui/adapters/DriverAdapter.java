package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.ui.fragment.DriverFragment;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

/**
 * Rows of ride-sharing posts: the author, the ride day, city, place and bike, the text and
 * pictures, and the grab button (已抢 / 抢妹人 / past).
 */
public class DriverAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Only the fragment constructor sets this. It is null when built from a Context, so subclasses
	 * using that constructor must override grab.
	 */
	private DriverFragment fragment;
	private List<DriveEntity> drives;
	private LayoutInflater inflater;
	private int imageSize;

	public DriverAdapter(DriverFragment fragment, List<DriveEntity> drives) {
		this(fragment.getActivity(), drives);
		this.fragment = fragment;
	}

	protected DriverAdapter(Context context, List<DriveEntity> drives) {
		this.drives = drives;
		inflater = LayoutInflater.from(context);
		// Width given to every row's picture grid: the screen width in pixels minus dipToPx of 80.
		imageSize = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dipToPx(context.getResources(), 80);
	}

	/** The grab button of the row at position was tapped. */
	protected void grab(int position) {
		fragment.grabOrder(position);
	}

	@Override
	public int getCount() {
		return drives.size();
	}

	@Override
	public Object getItem(int position) {
		return drives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder, so every bind repeats findViewById on the recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.driver_item, parent, false);
		}
		DriveEntity drive = drives.get(position);
		UserEntity user = drive.getUser();
		ImageView icon = (ImageView) convertView.findViewById(R.id.driver_item_icon);
		TextView title = (TextView) convertView.findViewById(R.id.driver_item_title);
		TextView age = (TextView) convertView.findViewById(R.id.driver_item_age);
		// A null user leaves the avatar, name and age as the recycled row last showed them.
		if (user != null) {
			ImageLoaderUtil.getInstance().displayRoundedImage(icon, user.getHeadImg(), R.drawable.account_default, 10);
			// Html.fromHtml renders markup in the nickname as styled text.
			title.setText(Html.fromHtml(user.getVipNickName()));
			age.setText(user.getAge());
			// Only the exact string 女 picks the girl style. Any other value, null included, gets
			// the boy style.
			boolean girl = "女".equals(user.getSex());
			age.setBackgroundResource(girl ? R.drawable.girl_bg : R.drawable.boy_bg);
			age.setCompoundDrawablesWithIntrinsicBounds(girl ? R.drawable.girl_icon : R.drawable.boy_icon, 0, 0, 0);
		}
		((TextView) convertView.findViewById(R.id.driver_item_ptime)).setText("时间: " + CommonUtils.formatDate(drive.getDate()) + "兜风");
		((TextView) convertView.findViewById(R.id.driver_item_city)).setText("城市: " + drive.getCity());
		((TextView) convertView.findViewById(R.id.driver_item_address)).setText("地点: " + drive.getAddr());
		((TextView) convertView.findViewById(R.id.driver_item_type)).setText("车型: " + drive.getCarType());
		((TextView) convertView.findViewById(R.id.my_driver_item_content)).setText(drive.getContents());
		((TextView) convertView.findViewById(R.id.driver_item_time)).setText(CommonUtils.formatTimeAgoFromString(drive.getPubtime()));
		((TextView) convertView.findViewById(R.id.driver_item_distance)).setText(CommonUtils.getDistanceText(drive.getLat(), drive.getLng()));
		ExpandGridView images = (ExpandGridView) convertView.findViewById(R.id.driver_item_image);
		// Null or empty pictures hide the grid, but an adapter is still built with that list.
		images.setVisibility(drive.getPics() != null && drive.getPics().size() > 0 ? View.VISIBLE : View.GONE);
		images.setAdapter(new ImageGridAdapter(inflater.getContext(), drive.getPics(), imageSize));
		TextView button = (TextView) convertView.findViewById(R.id.driver_item_btn);
		// One listener serves every row, so the tag carries the row's position into onClick.
		button.setTag(position);
		button.setOnClickListener(this);
		// A grabbed post shows 已抢 whatever its date. Otherwise afterCurrent picks the live or the
		// past style, with the same text.
		if (drive.getIsgrab() == 1) {
			button.setText("已抢");
			button.setBackgroundResource(R.drawable.rob_bg);
		} else if (drive.afterCurrent()) {
			button.setText("抢妹人");
			button.setBackgroundResource(R.drawable.robed_bg);
		} else {
			button.setText("抢妹人");
			button.setBackgroundResource(R.drawable.driver_rob_past_bg);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is always the Integer set in getView.
		int position = (Integer) v.getTag();
		// Only afterCurrent is checked here, not isgrab. A tap on a past ride does nothing.
		if (drives.get(position).afterCurrent()) {
			grab(position);
		}
	}
}

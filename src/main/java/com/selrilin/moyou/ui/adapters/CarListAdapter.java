/*
 * Binds a list of engine entries to car rows, each showing a name, text, a picture grid and a like
 * count with up to three liker nicknames. getView reuses rows through a CarHolder kept as the view
 * tag, and stores the row position and holder on the like area so the shared onClick can find
 * them. A click on a row that is not yet liked plays a zoom-out, swaps in the liked icon, plays a
 * zoom-in, and only then asks CarListActivity to record the like for that position.
 */
package com.selrilin.moyou.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.ui.BaseActivity;
import com.selrilin.moyou.ui.CarListActivity;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.List;

public class CarListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Width in pixels of one grid cell: the screen width minus five 10dp gaps, split over four
	 * columns.
	 */
	private int itemWidth;
	private List<EngineEntity> engines;
	BaseActivity activity;
	/** The user's own cars (CarCheckActivity), which take no likes. */
	private boolean myCars;

	public CarListAdapter(BaseActivity activity, List<EngineEntity> engines) {
		this.activity = activity;
		this.engines = engines;
		// Example: on a 1080px-wide screen where dipToPx returns 30 for 10dp, (1080 - 30 * 5) / 4
		// = 232 by integer division.
		itemWidth = (activity.getResources().getDisplayMetrics().widthPixels - CommonUtils
				.dipToPx(activity.getResources(), 10) * 5) / 4;
	}

	public void setMyCars(boolean myCars) {
		this.myCars = myCars;
	}

	@Override
	public int getCount() {
		return engines.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EngineEntity engine = engines.get(position);
		CarHolder holder;
		// A row is inflated only when no recycled view is passed; otherwise the holder stored as
		// its tag is reused, and a null entry leaves the recycled row showing whatever its last
		// binding set.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.car_item, parent, false);
			holder = new CarHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CarHolder) convertView.getTag();
		}

		if (engine != null) {
			// A new ImageGridAdapter is built on each bind with the shared cell width.
			holder.images.setAdapter(new ImageGridAdapter(activity, engine
					.getPics(), itemWidth));
			holder.name.setText(engine.getModels());
			holder.detail.setText(engine.getContents());
			// The icon reflects whether the entry is already liked; the same flag later stops
			// onClick from animating that row.
			if (engine.appraised()) {
				holder.appriseImage.setImageResource(R.drawable.apprise);
			} else {
				holder.appriseImage.setImageResource(R.drawable.apprise_no);
			}
			holder.appriseCount.setText(String.valueOf(engine.getNum()));
			holder.appriseName.setText(formatUserNames(engine.getUlist()));
			// view ids serve as tag keys for the position and the holder
			holder.appriseLayout.setTag(R.id.car_item_apprise_img, position);
			holder.appriseLayout.setTag(R.id.car_item_apprise_ll, holder);
		}
		return convertView;
	}

	/**
	 * Looks up a row's views once and attaches this adapter as the like area's click listener.
	 */
	class CarHolder {
		TextView name;
		TextView detail;
		TextView appriseCount;
		TextView appriseName;
		ImageView appriseImage;
		ExpandGridView images;
		View appriseLayout;

		CarHolder(View convertView) {
			name = (TextView) convertView.findViewById(R.id.car_item_name);
			detail = (TextView) convertView.findViewById(R.id.car_item_detail);
			appriseCount = (TextView) convertView
					.findViewById(R.id.car_item_apprise);
			appriseName = (TextView) convertView
					.findViewById(R.id.car_item_apprise_name);
			images = (ExpandGridView) convertView
					.findViewById(R.id.car_item_image);
			appriseLayout = convertView.findViewById(R.id.car_item_apprise_ll);
			appriseImage = (ImageView) convertView
					.findViewById(R.id.car_item_apprise_img);
			appriseLayout.setOnClickListener(CarListAdapter.this);
			images.setOnTouchOutsideListener(new CarGridListener(this,
					CarListAdapter.this));
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// The position comes back from the tag and is parsed through its string form; any
			// exception here or below falls into the empty catch and the click is ignored.
			int position = Integer.parseInt(v.getTag(R.id.car_item_apprise_img)
					.toString());
			// Items that are already liked do not animate again; own cars take no likes.
			if (myCars || engines.get(position).appraised()) {
				return;
			}
			final CarHolder holder = (CarHolder) v
					.getTag(R.id.car_item_apprise_ll);
			// Each click gets its own animations, so a second row's click leaves this one's
			// holder and position in place.
			final Animation zoomOut = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
			final Animation zoomIn = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
			holder.appriseImage.startAnimation(zoomOut);
			// The liked icon is set only when zoom-out ends, and zoom-in then plays on the new
			// image.
			zoomOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					holder.appriseImage.setImageResource(R.drawable.apprise);
					holder.appriseImage.startAnimation(zoomIn);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			// The like is reported only after zoom-in ends; the cast requires the adapter to have
			// been built with a CarListActivity.
			zoomIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					((CarListActivity) activity).praise(position);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Joins the nicknames of at most the first three non-null users with "、", skipping null
	 * entries without counting them. For [A, null, B, C, D] the loop appends "A、", "B、", "C、",
	 * stops at count 3, and the trailing separator is cut, giving "A、B、C"; a null or empty list
	 * gives "".
	 */
	private String formatUserNames(List<UserEntity> list) {
		String result = "";
		if (list == null || list.size() == 0) {
			return result;
		}
		int count = 0;
		for (UserEntity entity : list) {
			if (entity == null) {
				continue;
			}
			count++;
			result += entity.getNickName() + "、";
			if (count >= 3) {
				break;
			}
		}
		// Cuts the single trailing separator left by the loop.
		if (result.length() > 1) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

}

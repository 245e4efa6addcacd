/*
 * Binds topic replies to rows showing the author's avatar, name, age and sex badge, floor, quoted
 * source, pictures, distance, time and smiley-rendered text. One onClick serves the reply, delete
 * and avatar views of every row, reading the row position from the view tag. A delete runs in
 * steps: deleteReply checks the network and records selectedPosition, the confirmation dialog
 * posts the request, ReplyHttpCallback forwards the result to DeleteReplyHandler, and that handler
 * removes the entry and refreshes. selectedPosition is the state these steps share, so a later
 * delete choice replaces an earlier one.
 */
package com.selrilin.moyou.ui.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.TopicReplyEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.BaseActivity;
import com.selrilin.moyou.ui.ForumDetailBaseActivity;
import com.selrilin.moyou.ui.PersonActivity;
import com.selrilin.moyou.ui.TopicDetailActivity;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.selrilin.moyou.utils.SmileUtils;

import java.util.List;

public class TopicReplyAdapter extends BaseAdapter implements View.OnClickListener {
	BaseActivity activity;
	/**
	 * Shared with the screen that supplies it; addData appends to this same list and
	 * DeleteReplyHandler removes from it.
	 */
	List<TopicReplyEntity> replies;
	/**
	 * Row targeted by the pending delete; it stays -1 until a delete is chosen and is overwritten
	 * by each later choice.
	 */
	int selectedPosition = -1;
	private int screenWidth;
	/**
	 * When true, every row shows the delete button, not only the rows whose author matches userId.
	 */
	private boolean showActions = false;
	private LayoutInflater inflater;
	/**
	 * Value stored under user_id in preferences, read once at construction; a row whose author id
	 * equals it shows the delete button.
	 */
	private String userId;
	/**
	 * 20dp in pixels; the content's top margin is minus this value by default, or a tenth of it
	 * when a quoted source is shown.
	 */
	private int floorMargin;

	public TopicReplyAdapter(BaseActivity activity,
			List<TopicReplyEntity> replies, int screenWidth) {
		this.activity = activity;
		this.replies = replies;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(activity);
		userId = PreferencesUtil.getString(activity, "user_id");
		floorMargin = CommonUtils.dipToPx(activity.getResources(), 20);
	}

	public void setShowActions(boolean show) {
		showActions = show;
	}

	/** Appends a page of replies to the list the screen shares with this adapter. */
	public void addData(List<? extends TopicReplyEntity> page) {
		// No notifyDataSetChanged is called here, so the caller must refresh the list view itself.
		replies.addAll(page);
	}

	@Override
	public int getCount() {
		return replies.size();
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
		TopicHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_item, parent, false);
			holder = new TopicHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TopicHolder) convertView.getTag();
		}
		TopicReplyEntity reply = replies.get(position);
		// Each view a reply may change is reset first because recycled rows keep the previous
		// reply's state; a tag of -1 makes onClick ignore the button.
		holder.deleteButton.setVisibility(View.GONE);
		holder.deleteButton.setTag(-1);
		holder.replyButton.setTag(-1);
		holder.other.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		// With no quoted source, the content is pulled up by the full margin.
		layoutParams.topMargin = 0 - floorMargin;

		if (reply != null) {
			holder.icon.setTag(position);
			holder.floor.setText(reply.getFloor() + "楼");
			if (showActions) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setTag(position);
			}
			UserEntity user = reply.getUser();
			if (user != null) {
				ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon,
						user.getHeadImg(), R.drawable.account_default, 10);
				holder.name.setText(formatName(user.getNickName()));
				// A reply by the current user shows the delete button even when showActions is
				// false.
				if (userId.equals(user.getId())) {
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setTag(position);
				}

				holder.age.setText(reply.getUser().getAge());
				// "女" selects the girl style and "男" the boy style; any other value leaves the age
				// view's visibility as the layout or a previous bind left it.
				if (reply.getUser().getSex().equals("女")) {
					holder.age.setVisibility(View.VISIBLE);
					holder.age.setBackgroundResource(R.drawable.girl_bg);
					holder.age.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.girl_icon, 0, 0, 0);
				} else {
					if (reply.getUser().getSex().equals("男")) {
						holder.age.setVisibility(View.VISIBLE);
						holder.age.setBackgroundResource(R.drawable.boy_bg);
						holder.age.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.boy_icon, 0, 0, 0);
					}
				}
			}
			// A quote is shown only when a source exists with a non-empty nickname; the margin
			// then becomes 0.1 × floorMargin, so 60px gives 6px.
			if (reply.getSource() != null
					&& !reply.getSource().getNickName().equals("")) {
				holder.other.setVisibility(View.VISIBLE);
				layoutParams.topMargin = (int) (floorMargin * 0.1);
				holder.other
						.setText(SmileUtils.getSmiledText(
								activity,
								reply.getSource().getNickName() + ":"
										+ reply.getSource().getContents()));
			}
			if (reply.getPics() != null && reply.getPics().size() != 0) {
				holder.images.setVisibility(View.VISIBLE);
			} else {
				holder.images.setVisibility(View.GONE);
			}
			// The grid adapter is rebuilt on each bind even when the grid is hidden, and receives
			// the screen width minus 20 as its width.
			ImageGridAdapter gridAdapter = new ImageGridAdapter(activity,
					reply.getPics(), screenWidth - 20);
			holder.images.setAdapter(gridAdapter);
			holder.distance.setText(CommonUtils.getDistanceText(reply.getLat(),
					reply.getLng()));
			holder.time.setText(CommonUtils.formatTimeAgoFromString(reply
					.getReplytime()));
			holder.replyButton.setTag(position);
			holder.content.setText(SmileUtils.getSmiledText(activity,
					reply.getContents()));
		}
		// The margin chosen above is written back to the content view so that it takes effect.
		holder.content.setLayoutParams(layoutParams);

		return convertView;
	}

	/**
	 * Breaks a name longer than six characters after the sixth one, so "ABCDEFGHI" becomes
	 * "ABCDEF\nGHI"; null or empty gives "".
	 */
	private String formatName(String name) {
		if (name == null || name.equals("")) {
			name = "";
		} else {
			if (name.length() > 6) {
				name = name.substring(0, 6) + "\n"
						+ name.substring(6, name.length());
			}
		}
		return name;
	}

	/**
	 * Looks up a row's views once; the highlight, stick and quote views start hidden, and the
	 * adapter becomes the click listener for reply, delete and avatar.
	 */
	class TopicHolder {
		ImageView icon;
		TextView name;
		TextView distance;
		TextView time;
		TextView content;
		TextView floor;
		TextView other;
		TextView age;
		View replyButton;
		View deleteButton;
		ExpandGridView images;

		TopicHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.topic_item_icon);
			name = (TextView) convertView.findViewById(R.id.topic_item_name);
			distance = (TextView) convertView
					.findViewById(R.id.topic_item_distance);
			time = (TextView) convertView.findViewById(R.id.topic_item_time);
			content = (TextView) convertView
					.findViewById(R.id.topic_item_content);
			floor = (TextView) convertView.findViewById(R.id.topic_item_floor);
			images = (ExpandGridView) convertView
					.findViewById(R.id.topic_item_image);
			other = (TextView) convertView.findViewById(R.id.topic_item_other);
			age = (TextView) convertView.findViewById(R.id.topic_item_age);
			replyButton = convertView.findViewById(R.id.topic_item_reply);
			deleteButton = convertView.findViewById(R.id.topic_item_delete);
			convertView.findViewById(R.id.topic_item_highlight).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.topic_item_stick).setVisibility(
					View.GONE);
			other.setVisibility(View.GONE);
			replyButton.setOnClickListener(TopicReplyAdapter.this);
			deleteButton.setOnClickListener(TopicReplyAdapter.this);
			icon.setOnClickListener(TopicReplyAdapter.this);
			images.setOnTouchOutsideListener(new TopicGridListener(this,
					TopicReplyAdapter.this));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int position = -1;
		try {
			// A missing or non-numeric tag leaves position at -1, and the click does nothing.
			position = Integer.parseInt(v.getTag().toString());
		} catch (Exception ex) {
		}
		if (position != -1) {
			// Reply goes to the hosting detail screen; any host other than TopicDetailActivity
			// must be a ForumDetailBaseActivity, or the cast fails.
			if (id == R.id.topic_item_reply) {
				if (activity instanceof TopicDetailActivity) {
					((TopicDetailActivity) activity).replyToPosition(position);
				} else {
					((ForumDetailBaseActivity) activity).replyToPosition(position);
				}
			} else if (id == R.id.topic_item_delete) {
				deleteReply(position);
			} else if (id == R.id.topic_item_icon) {
				Intent intent = new Intent();
				// The avatar opens PersonActivity with the author's id as the "id" extra; a reply
				// without a user does nothing.
				if(replies.get(position).getUser()!=null){
					intent.putExtra("id", replies.get(position).getUser().getId());
					intent.setClass(activity, PersonActivity.class);
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Without a network connection only a toast is shown, and selectedPosition is left unchanged.
	 */
	private void deleteReply(int position) {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			activity.showToastRes(R.string.network_error);
		} else {
			if (position != -1) {
				this.selectedPosition = position;
				showConfirmDialog("删除此回复？");
			}
		}
	}

	/**
	 * The handler binds to the looper of the thread that builds the adapter, so delete results
	 * reach DeleteReplyHandler on that thread.
	 */
	ResponseCallback<String> replyCallback = new ReplyHttpCallback(this);
	Handler handler = new DeleteReplyHandler(this);

	private void showConfirmDialog(String message) {

		// The confirm button sends the delete through ConfirmDeleteListener; the cancel button
		// only dismisses the dialog through CancelDialogListener.
		new AlertDialog.Builder(activity).setTitle(message)
				.setPositiveButton("确定", new ConfirmDeleteListener(this))

				.setNegativeButton("取消", new CancelDialogListener(this))

				.create().show();

	}
}

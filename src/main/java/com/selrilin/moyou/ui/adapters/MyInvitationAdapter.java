/*
 * Lists the user's posts with title, condensed text, time, distance, reply count and a grid of
 * pictures. The constructor computes one picture width used by every grid, and each bind gives the
 * row's grid a new ImageGridAdapter with that width. Each holder attaches a
 * MyInvitationGridListener to its grid once, when the row is inflated.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.List;

public class MyInvitationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InvitationEntity> invitations;
	private Context context;
	private int imageWidth;

	public MyInvitationAdapter(Context context , List<InvitationEntity> invitations){
		this.context = context;
		this.invitations = invitations;
		inflater = LayoutInflater.from(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A quarter of the screen width less 40dp: a 1080px screen at density 3 gives (1080 − 120)
		// / 4 = 240.
		imageWidth = (int)((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 40, dm))/4.0F);
	}
	@Override
	public int getCount() {
		return invitations.size();
	}

	@Override
	public Object getItem(int position) {
		return invitations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvitationEntity entity = (InvitationEntity) getItem(position);
		InvitationItemHolder holder;

		if(convertView == null){
			convertView = inflater.inflate(R.layout.my_invitation_item , parent , false);
			holder = new InvitationItemHolder(convertView);
			convertView.setTag(holder);
		}else
			holder = (InvitationItemHolder)convertView.getTag();

		if (entity != null) {
			holder.title.setText(entity.getTitle());
			// Spaces, newlines and tabs are all removed, so "a b\nc" shows as "abc".
			holder.content.setText(entity.getContents().replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t",""));
			holder.time.setText(CommonUtils.formatTimeAgoFromString(entity.getPubtime()));
			// A new grid adapter on every bind makes a recycled row show the current post's
			// pictures.
			holder.imageGrid.setAdapter(new ImageGridAdapter(context , entity.getPics() , imageWidth));
			holder.replyCount.setText(entity.getReplycount() + " 回复");
			holder.distance.setText(CommonUtils.getDistanceText(entity.getLat(), entity.getLng()));
		}
		return convertView;
	}

	class InvitationItemHolder{
		ExpandGridView imageGrid;
		TextView title;
		TextView distance;
		TextView time;
		TextView content;
		TextView replyCount;



		InvitationItemHolder(View convertView){
			imageGrid = (ExpandGridView)convertView.findViewById(R.id.my_invitation_item_image);
			title = (TextView)convertView.findViewById(R.id.my_invitation_item_title);
			distance = (TextView)convertView.findViewById(R.id.my_invitation_item_distance);
			time = (TextView)convertView.findViewById(R.id.my_invitation_item_time);
			content = (TextView)convertView.findViewById(R.id.my_invitation_item_content);
			replyCount = (TextView)convertView.findViewById(R.id.my_invitation_item_reply_count);
			// One listener per holder, built with this holder and the enclosing adapter.
			imageGrid.setOnTouchOutsideListener(new MyInvitationGridListener(this ,MyInvitationAdapter.this));
		}
	}


}

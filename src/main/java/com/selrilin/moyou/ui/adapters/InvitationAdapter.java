/*
 * Binds topic entities to list rows: author avatar and name, title, flattened content, relative
 * time, reply count, distance, an age badge, and a nested image grid fed from get4Pics. Rows are
 * recycled through a holder in the view tag. Every bind builds a new ImageGridAdapter whose cell
 * size was computed once in the constructor from the screen width. Each holder also attaches an
 * InvitationGridListener to its grid.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;

import java.util.List;

public class InvitationAdapter extends BaseAdapter {

    private List<InvitationEntity> invitations;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Pixel width of one image cell in the nested grid, fixed at construction.
     */
    private int itemWidth;

    public InvitationAdapter(Context context, List<InvitationEntity> invitations) {
        this.context = context;
        this.invitations = invitations;
        this.inflater = LayoutInflater.from(context);
        // The screen width minus 100dp, split into four columns. On a 1080px screen at density 3,
        // 100dp is 300px, so (1080 - 300) / 4 gives 195px per cell, truncated to int.
        itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics())) / 4.0f);
    }

    @Override
    public int getCount() {
        return invitations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity at the position; getView reads its rows through this method.
        return invitations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InvitationEntity entity = (InvitationEntity) getItem(position);
        InvitationHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invitation_item, parent, false);
            holder = new InvitationHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvitationHolder) convertView.getTag();
        }
        // A null entity leaves the recycled row showing whatever it last bound.
        if (entity != null) {
            // A topic without its user shows the default icon and no name.
            ImageLoaderUtil.getInstance().displayRoundedImage(holder.iconView, entity.getUser() != null ? entity.getUser().getHeadImg() : null, R.drawable.account_default, 10);
            holder.titleView.setText(entity.getTitle());
            holder.nameView.setText(entity.getUser() != null ? entity.getUser().getNickName() : "");
            // Spaces, newlines and tabs are all removed, so content such as 'a b\nc' shows as
            // 'abc'.
            holder.contentView.setText(entity.getContents().replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t", ""));
            holder.timeView.setText(CommonUtils.formatTimeAgoFromString(entity.getPubtime()));
            // A new grid adapter is built on each bind, using the cell width computed in the
            // constructor.
            holder.imageGrid.setAdapter(new ImageGridAdapter(context, entity.get4Pics(), itemWidth));
            // For example, a reply count of 3 reads '3 回复'.
            holder.replyCountView.setText(entity.getReplycount() + " 回复");
            holder.distanceView.setText(CommonUtils.getDistanceText(entity.getLat(), entity.getLng()));
            // Without a user, the age text and badge keep their recycled values.
            if (entity.getUser() != null) {
                holder.ageView.setText(entity.getUser().getAge());
                // Only the two listed sex values set a badge; any other value leaves the age
                // view's visibility and look as the recycled row had them.
                if (entity.getUser().getSex().equals("女")) {
                    holder.ageView.setVisibility(View.VISIBLE);
                    holder.ageView.setBackgroundResource(R.drawable.girl_bg);
                    holder.ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
                } else if (entity.getUser().getSex().equals("男")) {
                    holder.ageView.setVisibility(View.VISIBLE);
                    holder.ageView.setBackgroundResource(R.drawable.boy_bg);
                    holder.ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
                }
            }
        }
        return convertView;
    }

    class InvitationHolder {
        ImageView iconView;
        ExpandGridView imageGrid;
        TextView titleView;
        TextView nameView;
        TextView distanceView;
        TextView contentView;
        TextView timeView;
        TextView replyCountView;
        TextView ageView;

        InvitationHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.invitation_item_icon);
            imageGrid = (ExpandGridView) view.findViewById(R.id.invitation_item_image);
            titleView = (TextView) view.findViewById(R.id.invitation_item_title);
            nameView = (TextView) view.findViewById(R.id.invitation_item_name);
            distanceView = (TextView) view.findViewById(R.id.invitation_item_distance);
            contentView = (TextView) view.findViewById(R.id.my_invitation_item_content);
            timeView = (TextView) view.findViewById(R.id.invitation_item_time);
            replyCountView = (TextView) view.findViewById(R.id.invitation_item_reply_count);
            ageView = (TextView) view.findViewById(R.id.invitation_item_age);
            // Each holder's grid gets its own listener, tied to this holder and the adapter.
            imageGrid.setOnTouchOutsideListener(new InvitationGridListener(this, InvitationAdapter.this));
        }
    }
}

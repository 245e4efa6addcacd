/*
 * Reads the tapped view's tag as a position and opens that entry. If the fragment has a list host,
 * it calls the host's openTopItem. Otherwise it starts TopicDetailActivity with request code 9,
 * sending that entry of topInvitations in a bundle under "data" together with the admin flag and
 * top set to true.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrilin.moyou.entity.InvitationEntity;
import com.selrilin.moyou.ui.TopicDetailActivity;

class ForumBaseTopicClickListener implements View.OnClickListener {

    final ForumBaseFragment fragment;

    ForumBaseTopicClickListener(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = -1;
        // A missing tag (null toString) or a non-numeric tag is caught and leaves position at -1;
        // tag "3" gives 3, tag "abc" gives -1.
        try {
            position = Integer.parseInt(v.getTag().toString());
        } catch (Exception e) {
        }
        // topPosition is stored even when it is -1, and both branches skip that value, so a bad
        // tag opens nothing.
        fragment.topPosition = position;
        if (fragment.topPosition != -1 && fragment.getListHost() != null) {
            fragment.getListHost().openTopItem(position);
        } else if (fragment.topPosition != -1) {
            InvitationEntity entity = fragment.topInvitations.get(fragment.topPosition);
            Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("InvitationEntity", entity);
            // The admin flag comes from forum.isAdmin for the current activity.
            bundle.putBoolean("admin", fragment.forum.isAdmin(fragment.getActivity()));
            bundle.putBoolean("top", true);
            intent.putExtra("data", bundle);
            fragment.startActivityForResult(intent, 9);
        }
    }
}

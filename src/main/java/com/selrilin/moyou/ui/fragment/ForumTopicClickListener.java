/*
 * Handles taps on forum topic rows. It either hands the tapped item to a list host or opens the
 * topic detail screen with the entity and admin flag.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.ui.TopicDetailActivity;

class ForumTopicClickListener implements AdapterView.OnItemClickListener {

    final ForumBaseFragment fragment;

    ForumTopicClickListener(ForumBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
        Bundle bundle = new Bundle();
        // Converts the adapter position to an index into invitations. For example, with one header
        // a tap at 3 becomes item 2, and a tap on the header becomes -1 and is ignored.
        position -= fragment.listView.getHeaderViewsCount();
        if (position >= 0 && fragment.getListHost() != null) {
            // itemPosition is recorded on both paths, so the result handling can tell which item
            // was opened.
            fragment.itemPosition = position;
            fragment.getListHost().openItem(position);
        } else if (position >= 0) {
            bundle.putSerializable("InvitationEntity", fragment.invitations.get(position));
            bundle.putBoolean("admin", fragment.forum.isAdmin(fragment.getActivity()));
            intent.putExtra("data", bundle);
            fragment.itemPosition = position;
            // The activity starts the screen with request code 9, so the result is delivered to
            // that activity rather than to this fragment.
            fragment.activity.startActivityForResult(intent, 9);
        }
    }
}

package com.selrilin.moyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrilin.moyou.ui.ThemeForumActivity;

/**
 * Opens the themed forum for the tapped row. The entity goes into the "data" bundle as a
 * Serializable, which ForumEntity implements.
 */
class MainItemClickListener implements AdapterView.OnItemClickListener {

    final MainFragment fragment;

    MainItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), ThemeForumActivity.class);
        Bundle bundle = new Bundle();
        // There is no header offset, so the position is assumed to match the forums indexes
        // directly.
        bundle.putSerializable("entity", fragment.forums.get(position));
        intent.putExtra("data", bundle);
        fragment.startActivity(intent);
    }
}

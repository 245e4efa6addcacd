package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped ride-sharing post; its result comes back as request 9.
 */
class DriverListItemClickListener implements AdapterView.OnItemClickListener {

    final DriverListActivity activity;

    DriverListItemClickListener(DriverListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the detail screen starts, recording which row request 9 belongs to.
        activity.selectedIndex = position;
        Intent intent = new Intent(activity, DriverDetailActivity.class);
        Bundle bundle = new Bundle();
        // The id travels as a String inside a Bundle under "data", not as a top-level extra.
        bundle.putString("id", "" + activity.drives.get(position).getId());
        intent.putExtra("data", bundle);
        activity.startActivityForResult(intent, 9);
    }
}

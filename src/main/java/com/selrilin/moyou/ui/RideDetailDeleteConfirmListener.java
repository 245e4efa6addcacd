package com.selrilin.moyou.ui;

import android.content.DialogInterface;

import com.selrilin.moyou.http.HttpClient;

import java.util.HashMap;

/**
 * Confirmed deletion of a ride topic (editTopics types 1).
 */
class RideDetailDeleteConfirmListener implements DialogInterface.OnClickListener {

    final RideDetailActivity activity;

    RideDetailDeleteConfirmListener(RideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loading stays on until editCallback answers. Its onSuccess hides it.
        activity.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + activity.rideForum.getId());
        // The id goes out as text, and types 1 asks for deletion. The button index is ignored.
        params.put("types", "1");
        HttpClient.post("editTopics", params, activity.editCallback);
    }
}

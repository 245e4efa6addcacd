package com.selrilin.moyou.ui;

import android.content.DialogInterface;
import android.content.Intent;

/** 确定 on the empty list's prompt: opens CarAddActivity to add a car (request 12). */
class DialogOkListener implements DialogInterface.OnClickListener {

    final CarCheckActivity activity;

    DialogOkListener(CarCheckActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 12 is what the activity's result handling must match to see the added car.
        activity.startActivityForResult(new Intent(activity, CarAddActivity.class), 12);
    }
}

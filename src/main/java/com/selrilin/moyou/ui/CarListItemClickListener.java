/*
 * Opens the clicked car in CarAddActivity for editing, only when the list being viewed belongs to
 * the signed-in user. The car goes in a Bundle under "EngineEntity", wrapped in the extra "data".
 * Request code 9 lets the list screen receive result codes 7 and 8 set by CarAddHandler.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.utils.PreferencesUtil;

/** 车辆列表点击 */
class CarListItemClickListener implements OnItemClickListener {

    final CarListActivity activity;

    CarListItemClickListener(CarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null userId, or one that differs from the stored "user_id" preference, makes the click
        // do nothing.
        if (activity.userId == null
                || !activity.userId.equals(PreferencesUtil.getString(activity, "user_id"))) {
            return;
        }
        // The position is stored on the activity before launching, so the list screen still has it
        // when the edit screen returns.
        activity.selectedPosition = position;
        // The adapter position is used unchanged as the index into engines.
        EngineEntity car = activity.engines.get(position);
        Intent intent = new Intent(activity, CarAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EngineEntity", car);
        intent.putExtra("data", bundle);
        activity.startActivityForResult(intent, 9);
    }
}

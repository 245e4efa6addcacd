package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/** 我的机车列表点击: opens the car for editing, as CarListItemClickListener does. */
class CarCheckItemClickListener implements OnItemClickListener {

    final CarCheckActivity activity;

    CarCheckItemClickListener(CarCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CarAddActivity.class);
        Bundle bundle = new Bundle();
        // position must match the index in engines; the car travels as a Serializable inside the
        // "data" bundle.
        bundle.putSerializable("EngineEntity", activity.engines.get(position));
        intent.putExtra("data", bundle);
        // Request code 9 is what the screen's onActivityResult must check for this edit.
        activity.startActivityForResult(intent, 9);
    }
}

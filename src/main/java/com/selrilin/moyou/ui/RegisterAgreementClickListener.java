/*
 * On click, opens the agreement screen from the registration screen, using the registration
 * activity as both the Intent's context and the caller of startActivity.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.view.View;

class RegisterAgreementClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterAgreementClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }
}

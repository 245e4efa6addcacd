/*
 * Gives the contacts fragments shared behaviour: onResume and onPause report page start and end to
 * MobclickAgent under the concrete class name, toasts show only while the fragment is attached,
 * and checkResponse looks for an error object in a JSON reply.
 */
package com.selrilin.moyou.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.selrilin.moyou.ui.MotoApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BaseFragment extends Fragment {

    protected static final int TAB_PERSON = 1;
    protected static final int TAB_GROUP = 2;

    /**
     * Empty by default; ContactsPersonFragment overrides it to scroll its list back to the top.
     */
    public void refreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public void showMessage(String msg) {
        if (msg != null && isAdded()) {
            Toast.makeText(MotoApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessageRes(int textRes) {
        if (isAdded()) {
            // getString needs an attached fragment, so the check comes before it.
            showMessage(getString(textRes));
        }
    }

    /**
     * Returns true only for a reply that parses as a JSON object without an "error" key; for
     * {"error":{"message":"x"}} it shows x and returns false, and null or unparsable text also
     * gives false.
     */
    public boolean checkResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("error")) {
                    JSONObject json = jsonObject.optJSONObject("error");

                    if (json.has("message")) {
                        showMessage(json.optString("message"));
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                showMessage(e.getMessage());
            }
        }

        return false;
    }
}

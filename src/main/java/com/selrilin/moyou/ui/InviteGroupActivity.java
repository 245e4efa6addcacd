/*
 * Lists users who asked to join the group named by the "groupId" extra and lets each be approved
 * or refused through "approveEGNumber". Pages of ten come from "joinEGNumberList", which is sent
 * the coordinates, the page number and the id of the last loaded row. parseGroupList stores the
 * reported total and appends the rows. loadMore's loading flag allows one page request at a time.
 * onCreate sends no list request itself; it registers a location listener built with this
 * activity.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteGroupActivity extends InviteBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请加入群列表");
        groupId = getIntent().getStringExtra("groupId");
        loading = false;
        // The base class finishes when no user id is stored and leaves adapter null, so this
        // return keeps setRequestMode from running on it.
        if (isFinishing())
            return;
        adapter.setRequestMode(true);
        MotoApplication.getInstance().addLogicObserver(new InviteGroupLocationListener(this));
    }

    @Override
    public void loadMore(){
        if (!loading) {
            // Example: at page 1 with total 25, 10 < 25, so page becomes 2. At page 3, 30 is not
            // below 25 and nothing loads. While total is 0, no further page is requested.
            if (page*10 < total) {
                loading = true;
                page++;
                loadGroupList();
            }
        }
    }

    public void loadGroupList(){
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
            // Clearing the flag here lets a later scroll try again; on the sending path, clearing
            // it is left to code outside this method.
            loading = false;
            return;
        }
        showLoading();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("id",groupId);
        params.put("lng",String.valueOf(longitude));
        params.put("lat",String.valueOf(latitude));
        params.put("page",String.valueOf(page));
        // lastid is the id of the last row already shown, or "0" for an empty list, and it is sent
        // with page.
        if (contacts.size() > 0) {
            params.put("lastid", contacts.get(contacts.size() - 1).getId());
        }
        else
            params.put("lastid","0");
        HttpClient.request("joinEGNumberList",params,listCallback);

    }

    /**
     * optInt gives 0 for a missing total, which stops loadMore, and rows are appended rather than
     * replaced. notifyDataSetChanged runs even when no rows arrive, and a malformed reply is
     * printed while the list stays as it was.
     */
    void parseGroupList(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            total = obj.optInt("total");
            List<ContactsEntity> contactList = new Gson().fromJson(obj.optString("list"),
                    new InviteGroupContactsTypeToken(this).getType());
            if (contactList != null)
                contacts.addAll(contactList);

            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ResponseCallback<String> approveCallback = new InviteGroupRespondCallback(this);

    private ResponseCallback<String> listCallback = new InviteGroupLoadCallback(this);

    Handler handler = new InviteGroupHandler(this);

    /**处理已发送群的审批**/
    @Override
    public void approveContact(int currentPos,int type){
        if (!CommonUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.network_error);
        } else {
            if (currentPos != -1) {
                // As in InviteActivity, currentPos must index into contacts.
                selectedPosition = currentPos;
                // Remembered for the handler's toast: 1 approve, 0 refuse.
                approveType = type;
                showLoading();
                HashMap<String, String> params = new HashMap<String, String>();
                // The id here is the group id, not the stored user id used in InviteActivity.
                params.put("id", groupId);
                params.put("uid", contacts.get(selectedPosition).getId());
                params.put("type", String.valueOf(type));
                HttpClient.request("approveEGNumber", params, approveCallback);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows one user's rides in a paged list and lets the viewer open, grab or report a ride. Rides
 * come from "getUserRides" one page at a time, and each page is appended to drives, the list the
 * adapter shows. page, total and loading decide whether scrolling may fetch the next page. The
 * listener, callback and handler objects are built around this activity and call back into its
 * package-level methods. Results from an opened ride edit the row at selectedIndex, and finish()
 * hands back the first row if it was edited.
 */
package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.DriveEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.adapters.DriveListAdapter;
import com.selrilin.moyou.ui.widget.ReportDialog;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The title reads "我的兜风" when the passed id matches the stored user id, and otherwise uses the
 * passed nickname if one exists.
 */
public class  DriverListActivity extends BaseActivity {

    private static final int PAGE_SIZE_DEFAULT = 12;

    private static final int REQUEST_CODE_DEFAULT = 13;

    /**
     * One-based page number of the most recent request; loadMore increments it before fetching.
     */
    private int page = 1;

    /**
     * Set only when the row at index 0 is replaced from an activity result; finish() returns it to
     * the caller.
     */
    private DriveEntity firstDrive;
    /**
     * Total row count reported by the server in parseRides; loadMore compares it against the page
     * number.
     */
    private int total;
    /**
     * True while a page fetch started by loadMore is pending; it blocks further loadMore calls.
     */
    boolean loading = false;

    ListView listView;
    String userId;

    protected DriveListAdapter driveAdapter;
    protected List<DriveEntity> drives;

    int selectedIndex = -1;
    ReportDialog reportDialog;
    /**
     * The row of the grab request in flight, kept for grabCallback.
     */
    int grabIndex = -1;


    private AdapterView.OnItemClickListener itemClickListener = new DriverListItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new DriverListItemLongClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new DriverListScrollListener(this);

    private ResponseCallback<String> ridesCallback = new DriverListRidesCallback(this);
    private ResponseCallback<String> grabCallback = new DriverListGrabCallback(this);

    Handler handler = new DriverListHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);

        setTitleVisibility(View.VISIBLE);
        showTitleLeft();
        userId = this.getIntent().getStringExtra("id");
        String nickName = this.getIntent().getStringExtra("nickName");
        if (userId != null && userId.equals(PreferencesUtil.getString(this, "user_id"))) {
            setTitle("我的兜风");
        } else if (nickName != null) {
            setTitle(nickName + "的兜风");
        }

        listView = (ListView) findViewById(R.id.car_list);
        listView.setOnScrollListener(scrollListener);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        drives = new ArrayList<DriveEntity>();
        driveAdapter = new DriveListAdapter(this, drives);
        listView.setAdapter(driveAdapter);
        page = 1;
        loading = false;
        // loading is false here, so a failed connectivity check leaves page at 1 instead of
        // rolling it back.
        loadRides();
    }

    @Override
    public void leftClick(View view) {
        finish();
    }

    /**
     * 举报
     *
     * @param index
     */
    void showReportDialog(final int index) {
        // A single dialog is reused. The submit listener is replaced on each call, so only the
        // latest index is reported.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
        }
        reportDialog.setOnSubmitListener(new DriverListReportSubmitListener(this, index));
        reportDialog.show();
    }


    void submitReport(int index, int reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + drives.get(index).getId());
        params.put("userID", PreferencesUtil.getString(this, "user_id"));
        // "types" is always "1" here, and the chosen reason goes out as "contents".
        params.put("types", "1");
        params.put("contents", String.valueOf(reason));
        HttpClient.post("report", params, new DriverListReportCallback(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 with result 7 drops the row at selectedIndex. Result 8 replaces it with
        // the returned entity. Result 9 marks it grabbed unless the "top" extra is true.
        if (requestCode == 9 && resultCode == 7) {
            drives.remove(selectedIndex);
            driveAdapter.notifyDataSetChanged();

        } else if (requestCode == 9 && resultCode == 8 && data != null) {
            DriveEntity entity = (DriveEntity) data.getSerializableExtra("data");
            if (entity != null) {
                // Remember an edited first row so finish() can return it.
                if (selectedIndex == 0) {
                    firstDrive = entity;
                }
                drives.set(selectedIndex, entity);
                driveAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 9 && resultCode == 9) {
            if (data == null || !data.getBooleanExtra("top", false)) {
                drives.get(selectedIndex).setIsgrab(1);
                driveAdapter.notifyDataSetChanged();
            }
        }
    }

    void loadMore() {
        if (loading == false) {
            // Another page is requested only while page * 10 is below total. With total 25, page 1
            // gives 10 < 25 and loads page 2, page 2 gives 20 < 25 and loads page 3, and page 3
            // gives 30, which stops paging.
            if (page * 10 < total) {
                loading = true;
                page++;
                loadRides();
            }

        }
    }

    private void loadRides() {
        if (!CommonUtils.isNetworkConnected(this)) {
            showToast(R.string.network_error);
            // Undo the increment made by loadMore, so the same page is retried on the next scroll.
            if (loading) {
                page--;
            }
            loading = false;
        } else {
            showLoading();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", userId);
            params.put("page", String.valueOf(page));
            if (drives != null && drives.size() > 0) {
                // The id of the last loaded ride goes along with the page number. The first
                // request sends no lastid.
                params.put("lastid", drives.get(drives.size() - 1).getId() + "");
            }
            HttpClient.post("getUserRides", params, ridesCallback);
        }
    }


    public void grabDrive(int index) {
        // Rows already marked grabbed are ignored, so no duplicate request is sent.
        if (drives.get(index).getIsgrab() == 1) {
            return;
        } else {
            grabIndex = index;
            requestGrab(index);
        }
    }


    private void requestGrab(int index) {
        if (!CommonUtils.isNetworkConnected(this)) {
            showToast(R.string.network_error);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Coordinates are sent only when the application has a location, and are omitted
        // otherwise.
        if (MotoApplication.getInstance().getLocation() != null) {
            params.put("lng", "" + MotoApplication.getInstance().getLocation().longitude);
            params.put("lat", "" + MotoApplication.getInstance().getLocation().latitude);
        }
        params.put("userid", PreferencesUtil.getString(this, "user_id"));
        params.put("tid", "" + drives.get(index).getId());
        HttpClient.post("gradOrder", params, grabCallback);
    }


    void parseRides(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            total = obj.optInt("total");
            Gson gson = new Gson();
            // Rows are appended, never replaced. A missing or malformed "list" throws into the
            // empty catch, which leaves the shown rows unchanged.
            List<DriveEntity> data = gson.fromJson(obj.optString("list"), new DriverListTypeToken(this).getType());
            if (data != null) {
                drives.addAll(data);
                driveAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void finish() {
        // Without an edited first row, the result code and data stay as they were.
        if (firstDrive != null) {
            Intent intent = new Intent();
            intent.putExtra("data", firstDrive);
            setResult(RESULT_CANCELED, intent);
        }
        super.finish();
    }
}

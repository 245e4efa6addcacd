/*
 * Shows a paged list of nearby users for one set of coordinates and one query type. onViewCreated
 * wires the list to an adapter that shares the contacts list, then loads page 1. Requests go
 * through HttpClient with the shared callback. parseResponse fills contacts from the reply and
 * refreshes the adapter. page, totalCount and loadingMore together decide when loadNextPage may
 * ask for more, and reload or pull-to-refresh resets them to page 1.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.adapters.ContactsListAdapter;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages hold 10 users each, matching the "count" parameter sent in loadData and the page * 10
 * check in loadNextPage.
 */
public class NearbyPersonFragment extends BaseFragment implements View.OnClickListener, MRefreshLayout.RefreshListener {

    LoadingView loadingView;

    private ListView listView;

    MRefreshLayout refreshLayout;

    private ContactsListAdapter adapter;

    private double longitude;

    private double latitude;

    private int page = 1;

    /**
     * Total number of users reported by the server in "total". It stays 0 until a reply arrives,
     * so loadNextPage requests nothing before the first page is parsed.
     */
    private int totalCount = 0;

    /**
     * The adapter holds this same list, so changing it and calling notifyDataSetChanged updates
     * the screen.
     */
    List<ContactsEntity> contacts;

    /**
     * Each instance keeps the loading view it was created with.
     */
    public static NearbyPersonFragment newInstance(double lat, double lng, LoadingView view) {
        NearbyPersonFragment fragment = new NearbyPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lng", lng);
        bundle.putDouble("lat", lat);
        // The loading view is kept in a field rather than in the arguments bundle.
        fragment.loadingView = view;
        fragment.setArguments(bundle);
        return fragment;
    }

    private int queryType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0 for both coordinates.
        longitude = getArguments().getDouble("lng", 0);
        latitude = getArguments().getDouble("lat", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby_item_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (MRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        contacts = new ArrayList<ContactsEntity>();
        adapter = new ContactsListAdapter(getActivity(), 2, contacts);
        listView.setAdapter(adapter);
        // Loads page 1 with query type 0 once the views exist.
        reload(0, true);
    }

    public void reload(int query, boolean reload) {
        queryType = query;
        page = 1;
        totalCount = 0;
        loadingMore = false;
        // Without reload, or before the view exists, only the query type and paging state change;
        // no request is sent.
        if (reload) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
                loadData(reload);
            }
        }
    }

    public void loadIfEmpty() {
        // Requires onViewCreated to have run, because contacts and refreshLayout are created
        // there.
        if (contacts.size() == 0) {
            refreshLayout.setRefreshing(true);
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        if (!CommonUtils.isNetworkAvailable(MotoApplication.getInstance())) {
            showMessageRes(R.string.network_error);
            refreshLayout.setRefreshing(false);
        } else {
            page = 1;
            loadingMore = false;
            totalCount = 0;
            loadData(true);
        }
    }

    @Override
    public void refreshData() {
        listView.setSelection(0);
    }

    /**
     * True while a next-page request is pending. It blocks further loadNextPage calls and tells
     * loadData to undo the page increment on network failure.
     */
    boolean loadingMore = false;

    private void loadData(boolean showLoading) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            showMessageRes(R.string.network_error);
            refreshLayout.setRefreshing(false);
            // Undoes loadNextPage's increment, so page 3 goes back to 2 and the same page is asked
            // for next time.
            if (loadingMore) {
                page--;
            }
            loadingMore = false;
            return;
        }

        // The loading view is only shown when showLoading is false, a next page is loading and the
        // view is not already showing.
        if (!showLoading && loadingView != null && loadingMore && !loadingView.isLoading()) {
            loadingView.show();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", PreferencesUtil.getString(getActivity(), "user_id"));
        map.put("lng", String.valueOf(longitude));
        map.put("lat", String.valueOf(latitude));
        map.put("count", "10");
        map.put("query", String.valueOf(queryType));
        map.put("page", String.valueOf(page));

        HttpClient.request("getNearList", map, callback);
    }

    ResponseCallback<String> callback = new NearbyPersonSearchCallback(this);

    final void loadNextPage() {
        // With totalCount 25: page 1 gives 10 < 25, so page 2 loads; 20 < 25 loads page 3; then 30
        // < 25 stops paging.
        if (!loadingMore && page * 10 < totalCount) {
            loadingMore = true;
            page++;
            loadData(true);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new NearbyPersonItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new NearbyPersonScrollListener(this);

    Handler handler = new NearbyPersonSearchHandler(this);

    final void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            totalCount = json.getInt("total");
            String listString = json.optString("ulist");
            Gson gson = new Gson();
            // Page 1 replaces the list, and later pages append to it.
            if (page == 1) {
                contacts.clear();
            }
            List<ContactsEntity> list = gson.fromJson(listString, new NearbyPersonContactsType(this).getType());
            // A missing or null "ulist" leaves the current contacts in place.
            if (list != null) {
                contacts.addAll(list);
            }
            if (contacts.size() == 0) {
                showMessage("附近没有用户");
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager via reflection
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // If the field cannot be found or set, the error is rethrown unchecked and detach
            // fails.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Lists nearby groups in pages of 10 around the coordinates given to newInstance. Requests go
 * through HttpClient with requestCallback. parseGroups, which is not called here, merges each
 * reply into the groups list, replacing it on page 1 and appending on later pages. Pull-to-refresh
 * goes back to page 1, and loadMore moves ahead a page while page*10 is below the server's total;
 * the loading flag blocks further loadMore calls until it is cleared. loadIfEmpty lets the parent
 * fetch the first page the first time the tab is shown.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.log.Logger;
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

public class NearbyGroupFragment extends BaseFragment implements
        View.OnClickListener,MRefreshLayout.RefreshListener {

    private ListView listView;
    
    MRefreshLayout refreshLayout;
    
    private ContactsListAdapter adapter;

    private double latitude, longitude;
    
    List<ContactsEntity> groups;
    
    /**
     * page is 1-based; total is the count the server reported in the last parsed reply.
     */
    private int page = 1, total=0;
    
    /**
     * loading is set by loadMore and cleared on offline failure or refresh; loaded starts false in
     * onCreate.
     */
    boolean loading=false, loaded;
    
    ResponseCallback<String> requestCallback = new NearbyGroupSearchCallback(this);
    
    /**
     * The loading view passed to newInstance for this instance.
     */
    LoadingView loadingView;
    
    Handler handler = new NearbyGroupSearchHandler(this);
    
    /**
     * The coordinates go into arguments and survive recreation, but loadingView is a plain field,
     * so a recreated instance has it null; requestGroups checks for that.
     */
    public static NearbyGroupFragment newInstance(double lat, double lon,LoadingView loadingView) {
        NearbyGroupFragment f = new NearbyGroupFragment();
        Bundle args = new Bundle();
        args.putDouble("lng", lon);
        args.putDouble("lat", lat);
        f.loadingView = loadingView;
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to 0 for both coordinates.
        longitude = getArguments().getDouble("lng", 0);
        latitude = getArguments().getDouble("lat", 0);
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby_item_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout = (MRefreshLayout)view.findViewById(R.id.refreshlayout);
        
        refreshLayout.setOnRefreshListener(this);
        
        listView.setOnItemClickListener(itemClickListener);
        
        listView.setOnScrollListener(scrollListener);

        groups = new ArrayList<ContactsEntity>();
        // The adapter holds the same list object, so parseGroups changes it in place and then
        // calls notifyDataSetChanged.
        adapter = new ContactsListAdapter(getActivity(), 1, groups);
        listView.setAdapter(adapter);
        // Paging state is reset whenever the view is rebuilt, since the list is new and empty.
        resetPaging();
        
        ViewTreeObserver vto = refreshLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new NearbyGroupLayoutListener(this));
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new NearbyGroupItemClickListener(this);
    
    private AbsListView.OnScrollListener scrollListener = new NearbyGroupScrollListener(this);
    
    private void resetPaging(){
        page = 1;
        total = 0;
        loading = false;
    }
    
    public void loadIfEmpty(){
        // Fetches only if nothing has loaded yet, the list is empty and the view exists; otherwise
        // the call does nothing.
        if(!loaded && groups!=null && groups.size()==0){
            if(refreshLayout!=null){
                refreshLayout.setRefreshing(true);
                requestGroups(true);
            }
        }
    }
    
    @Override
    public void onRefresh() {
        if(!CommonUtils.isNetworkAvailable(MotoApplication.getInstance())){
            showMessageRes(R.string.network_error);
            refreshLayout.setRefreshing(false);
        }
        else{
            // Same reset as resetPaging, so the reply's page-1 handling clears the old list.
            page = 1;
            loading = false;
            total = 0;
            requestGroups(false);
        }
    }

    @Override
    public void refreshData() {
        listView.setSelection(0);
    }

    private void requestGroups(boolean showLoading){
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            showMessageRes(R.string.network_error);
            refreshLayout.setRefreshing(false);
            // Undoes the increment from loadMore so a retry asks for the same page; for example,
            // page 2 becomes 3 in loadMore, and going offline sets it back to 2.
            if(loading){
                   page--;
                }
                loading = false;
            return;
        }
        
        // Shows the shared spinner only when asked and not already showing, so the parent and
        // pull-to-refresh don't stack two.
        if(loadingView!=null && showLoading && !loadingView.isLoading()){
            loadingView.show();
        }
        
        HashMap<String, String> params = new HashMap<String, String>();
        String userId = PreferencesUtil.getString(getActivity(), "user_id");
        params.put("id", userId);
        params.put("lng", String.valueOf(longitude));
        params.put("lat", String.valueOf(latitude));
        // The page size of 10 must match the 10 in loadMore's page*10 check.
        params.put("count", "10");
        params.put("query", "3");
        params.put("page", String.valueOf(page));
        
        HttpClient.request("getNearList", params, requestCallback);
    }

    @Override
    public void onClick(View v) {
    }
    
    final void loadMore(){
        if(!loading){
            // With total 25, page 1 gives 10 < 25 and loads page 2, page 2 gives 20 < 25 and loads
            // page 3, and page 3 gives 30, which stops.
            if(page*10<total){
                loading = true;
                Logger.log(total+"  page" + page);
                page++;
                requestGroups(true);
            }
        }
    }
    
    final void parseGroups(String result){
        try{
            JSONObject obj = new JSONObject(result);
            // getInt throws when total is missing, so the whole reply is skipped and the list
            // stays unchanged.
            total = obj.getInt("total");
            String groupArray = obj.optString("eglist");
            Gson gson = new Gson();
            // Page 1 replaces the list, which covers both the first load and pull-to-refresh.
            if(page==1){
                groups.clear();
            }
            List<ContactsEntity> newGroups = gson.fromJson(groupArray, new NearbyGroupContactsType(this).getType());
            if(newGroups!=null){
                groups.addAll(newGroups);
            }
            if(groups.size()==0){
                // Shown only when the merged list is still empty after this reply.
                showMessage("附近没有群组");
            }
            adapter.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Same reflective clearing as in NearbyFragment; a missing or inaccessible field makes
            // detach throw.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
}

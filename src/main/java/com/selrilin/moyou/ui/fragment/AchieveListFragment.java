/*
 * Shows a user's achievements in a pull-to-refresh list and lets a row be shared.
 * onActivityCreated reads the arguments set by newInstance. onViewCreated builds the list view,
 * the adapter and the ShareManager. A refresh calls loadAchieves, which posts the user id and type
 * to the server and hands the answer to requestCallback. parseAchieves refills the single achieves
 * list that the adapter holds, and shareItem reads from that same list, so its index must follow
 * the adapter's row order.
 */
package com.selrilin.moyou.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.ShareCallback;
import com.selrilin.moyou.entity.AchieveEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.logic.ShareManager;
import com.selrilin.moyou.ui.adapters.AchieveListAdapter;
import com.selrilin.moyou.ui.widget.MRefreshLayout;
import com.selrilin.moyou.ui.widget.SharePop;
import com.selrilin.moyou.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AchieveListFragment extends BaseFragment implements MRefreshLayout.RefreshListener{

    private String userId;
	protected ShareManager shareManager;
    /**
     * Created once in onViewCreated and handed to the adapter. After that it is only cleared and
     * refilled, never replaced, or the adapter would keep showing the old list.
     */
    private List<AchieveEntity> achieves;

    MRefreshLayout refreshLayout;
    private ListView listView;

    private AchieveListAdapter adapter;
    /**
     * Row count from the last response; optInt leaves it 0 when "total" is missing.
     */
    private int total;
    private ShareCallback shareCallback = new AchieveShareListener(this);
    private int type;
    Handler handler = new AchieveHandler(this);

    public static AchieveListFragment newInstance(String userId,int type) {
        AchieveListFragment fragment = new AchieveListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("userId",userId);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults used when no arguments were set. When arguments exist but lack "type", getInt
        // returns 0, not 1.
        userId="";
        type=1;
        if(getArguments()!=null){
            userId=getArguments().getString("userId");
            type=getArguments().getInt("type");
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.achieve_list, container, false);
		return v;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        refreshLayout= (MRefreshLayout) view.findViewById(R.id.achieve_refresh);
        listView = (ListView) view.findViewById(R.id.achieve_list_lv);
        refreshLayout.setOnRefreshListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(true);
		shareManager = new ShareManager(getActivity());
		shareManager.setCallback(shareCallback);
        achieves = new ArrayList<>();
        adapter = new AchieveListAdapter(this,achieves);
		listView.setAdapter(adapter);

        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AchieveLayoutListener(this));
    }
	
    @Override
    public void onRefresh() {
        loadAchieves();
    }

    public void shareItem(int item) {
        // An index outside 0..size-1 is ignored without any message.
        if (item < 0 || item >= achieves.size()) {
            return;
        }
        AchieveEntity achieve = achieves.get(item);

        // Keeps at most the first 30 characters of the intro. A 45-character intro is cut to 30; a
        // 12-character one is used whole.
        String content = achieve.getIntro().length() > 30 ? achieve.getIntro().substring(0, 30) : achieve.getIntro();

        // The share link ends with the achievement id, and the achievement name is passed as the
        // last argument.
        shareManager.setShareContent("", content,
                "http://m.rider.example/achieve.php?id=" + achieve.getId(), achieve.getName());

        SharePop sharePop = new SharePop(getActivity());
        sharePop.setShareListener(new SharePopListener(this));
        sharePop.show();
    }

	private ResponseCallback<String> requestCallback = new AchieveHttpCallback(this);
	
	final void loadAchieves() {
		// Without a network connection only a message is shown and no request is made.
		if (!CommonUtils.isNetworkConnected(getActivity())) {
            showMessageRes(R.string.network_error);
            return;
        }

		HashMap<String, String> params = new HashMap<>();
        params.put("id",userId);
        // The type is sent as decimal text, so 1 becomes "1".
        params.put("types",type+"");
		HttpClient.request("getUserAchieves", params, requestCallback);
	}

	final void parseAchieves(String response) {
        try {
            // Text that is not valid JSON throws here, before the clear below, so the rows already
            // shown stay in the list.
            JSONObject responseObj = new JSONObject(response);
            total = responseObj.optInt("total");

            achieves.clear();

            String listString = responseObj.optString("list");
            Gson gson = new Gson();
            // Gson needs the generic list type from the token. A null or empty result leaves the
            // list empty after the clear and shows the message.
            List<AchieveEntity> list = gson.fromJson(listString, new AchieveTypeToken(this).getType());
            if (list != null && list.size() > 0) {
                achieves.addAll(list);
            } else {
                showMessage("未获得任何成就!");
            }
        } catch (Exception e) {

        }
        // Any parse failure is swallowed; the redraw still runs, so rows already cleared leave
        // the screen too.
        adapter.notifyDataSetChanged();

    }

}

/*
 * Shows the signed-in user's profile page: on view creation it requests the user's info from the
 * server, and it fills the header, the latest-post row and the car panel from the reply.
 * refreshUserView and parseHomeData are not called from this class itself; they are left to
 * callers outside the class. onClick opens child screens with request codes 9, 12 and 13, and
 * onActivityResult uses the same codes to route each result to refreshUserView, parseCarData or
 * showCarDetail. The field user is shared by these paths: the settings screen only opens once it
 * is set, and refreshUserView reads it without checking for null.
 */
package com.selrilin.moyou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.EngineEntity;
import com.selrilin.moyou.entity.PicEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.http.ResponseCallback;
import com.selrilin.moyou.ui.CarAddActivity;
import com.selrilin.moyou.ui.CarListActivity;
import com.selrilin.moyou.ui.MyInvitationActivity;
import com.selrilin.moyou.ui.SettingActivity;
import com.selrilin.moyou.ui.adapters.ImageGridAdapter;
import com.selrilin.moyou.ui.widget.ExpandGridView;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView nickname, birthday,constellation, carName,carDetailText,moto;
	private ImageView icon;
	private View carLayout, invitationLayout;
	private View carDetailLayout;
	private ImageView invitationImage;
	private TextView invitationText;
	private ExpandGridView carDetailGrid;
	LoadingView loadingView;
	
	UserEntity user;
	
	/**
	 * Built with a reference to this fragment and handed to HttpClient.request in loadUserInfo, so
	 * the reply reaches this instance.
	 */
	private ResponseCallback<String> userCallback = new MyResponse(this);
	
	/**
	 * Created with a reference to this fragment; nothing in this class posts to it.
	 */
	Handler handler = new MyHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		icon = (ImageView)view.findViewById(R.id.my_icon);
		nickname = (TextView)view.findViewById(R.id.my_nickname);
		birthday = (TextView)view.findViewById(R.id.my_birthday);
		constellation = (TextView)view.findViewById(R.id.my_constellation);
		carLayout = view.findViewById(R.id.my_car_rl);
		invitationImage = (ImageView)view.findViewById(R.id.my_invitation_last_img);
		invitationText = (TextView)view.findViewById(R.id.my_invitation_last_tv);
		moto = (TextView)view.findViewById(R.id.my_moto);
		loadingView = (LoadingView)view.findViewById(R.id.root_progressbar);
		// Starts hidden; loadUserInfo shows it only after the network check passes.
		loadingView.setVisibility(View.GONE);
		invitationLayout = view.findViewById(R.id.my_invitation_ll);
		carDetailLayout = view.findViewById(R.id.my_car_detail_rl);
		carDetailGrid = (ExpandGridView)view.findViewById(R.id.my_car_detail_gv);
		carName = (TextView)view.findViewById(R.id.my_car_name);
		carDetailText = (TextView)view.findViewById(R.id.my_car_detail_tv);
		
		// The grid is not a click target of its own; taps on the car panel go to the listener
		// registered on carDetailLayout, which opens the car list.
		carDetailGrid.setClickable(false);
		// The car panel stays hidden until parseHomeData or showCarDetail has an engine entry to
		// show.
		carDetailLayout.setVisibility(View.GONE);
		
		view.findViewById(R.id.my_setting).setOnClickListener(this);
		carLayout.setOnClickListener(this);
		invitationLayout.setOnClickListener(this);
		carDetailLayout.setOnClickListener(this);
		
		// Runs last because the request path uses loadingView and the other views bound above.
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Request codes 12 (car add), 9 (settings) and 13 (car list) must match the checks in
		// onActivityResult, or the returned data is ignored.
		switch(v.getId()){
		case R.id.my_car_rl:
			Intent carIntent = new Intent(getActivity(), CarAddActivity.class);
			startActivityForResult(carIntent, 12);
			break;
		case R.id.my_invitation_ll:
			Intent intent = new Intent(getActivity(), MyInvitationActivity.class);
			intent.putExtra("id", PreferencesUtil.getString(getActivity(), "user_id"));
			startActivity(intent);
			break;
		case R.id.my_setting:
			// Settings receives the loaded UserEntity as an extra, so the tap does nothing until
			// user info has arrived.
			if(user==null)
				return;
			Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
			settingIntent.putExtra("user", user);
			startActivityForResult(settingIntent, 9);
			break;
		case R.id.my_car_detail_rl:
			Intent carListIntent = new Intent(getActivity(), CarListActivity.class);
			carListIntent.putExtra("id", PreferencesUtil.getString(getActivity(), "user_id"));
			startActivityForResult(carListIntent, 13);
		}
	}
	
	private void loadUserInfo(){
		// When offline it returns before loadingView.show(), so no spinner is left running.
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
			return;
		}
		
		loadingView.show();
		HashMap<String, String> params = new HashMap<String, String>();
		String userId = PreferencesUtil.getString(getActivity(), "user_id");
		if(userId!=null){
			params.put("id", userId);
		}
		
		// Unlike id, uid is put without a null check, so the map may hold a null value when no
		// user_id is stored.
		params.put("uid", userId);
		
		HttpClient.request("getUserinfo", params, userCallback);
	}
	
	final void refreshUserView(){
		ImageLoaderUtil.getInstance().displayImage(icon, user.getHeadImg(), R.drawable.account_default);
		nickname.setText(user.getNickName());
		// Nickname and head image URL are copied into preferences so they can be read without this
		// fragment.
		PreferencesUtil.putString(getActivity(), "user_nickname", user.getNickName());
		PreferencesUtil.putString(getActivity(), "user_headimg", user.getHeadImg());
		// The ride-sharing forum lets women (user_sex 1) post.
		PreferencesUtil.putInt(getActivity(), "user_sex", "女".equals(user.getSex()) ? 1 : 0);
		birthday.setText(user.getAge());
		moto.setText(user.getMotoid());
		constellation.setText(user.getConstellation());
		// A sex value other than the two literals leaves the birthday badge's icon and background
		// as they were.
		if(user.getSex().equals("男")) {
			birthday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
			birthday.setBackgroundResource(R.drawable.boy_bg);
		} else if(user.getSex().equals("女")) {
			birthday.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl_icon, 0, 0, 0);
			birthday.setBackgroundResource(R.drawable.girl_bg);
		}
	}
	
	/**
	 * The two try blocks are independent, so a malformed topic section still lets the engine
	 * section be parsed; failures in the first block are dropped without a trace.
	 */
	final void parseHomeData(String result) {
		Gson gson = new Gson();
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.has("topic")) {
				JSONArray topicArray = obj.optJSONArray("topic");
				// A missing, non-array or empty topic hides the post row; otherwise only the first
				// topic is shown.
				if (topicArray == null || topicArray.length() < 1) {
					getView().findViewById(R.id.my_invitation_ll).setVisibility(View.GONE);
				} else {
					JSONObject topic = topicArray.optJSONObject(0);
					if(topic!=null) {
						String title = topic.optString("title");
						String contents = topic.optString("contents");
						
						// The pics field is JSON text inside a string, so it is read through a
						// lenient reader rather than as a nested array.
						JsonReader reader = new JsonReader(new StringReader(topic.optString("pics")));
						reader.setLenient(true);
						//解析images
						List<PicEntity> images = gson.fromJson(reader, new PicListToken(this).getType());
						// Only the first picture is shown, with corner radius 5; with no pictures
						// the image view keeps its current content.
						if(images!=null && images.size()>=1){
							PicEntity imageEntity = images.get(0);
							String imageUrl = imageEntity.getUrl();
							ImageLoaderUtil.getInstance().displayRoundedImage(invitationImage,imageUrl,R.drawable.defualt, 5);
							
						}
						
						invitationText.setText(title);
					}
				}
			} else {
				getView().findViewById(R.id.my_invitation_ll).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		
		try {
			JSONObject obj = new JSONObject(result);
			final int MIN_WIDTH = CommonUtils.dipToPx(getResources(), 10);
			// MIN_WIDTH is what dipToPx returns for 10; with MIN_WIDTH 30 on a 1080-pixel wide
			// screen, each of four columns gets (1080 - 240) / 4 = 210 pixels.
			final int ITEM_WIDTH = (getActivity().getResources().getDisplayMetrics().widthPixels - MIN_WIDTH*8)/4;
			// The engine field is also JSON text in a string; an empty or missing list leaves the
			// car panel hidden and only the first entry is shown.
			if (obj.has("engine")) {
				JsonReader reader = new JsonReader(new StringReader(obj.optString("engine")));
				reader.setLenient(true);
				List<EngineEntity> engineList = gson.fromJson(reader, new EngineListToken(this).getType());
				if(engineList!=null && engineList.size()>0){
					carDetailLayout.setVisibility(View.VISIBLE);
					EngineEntity engine = engineList.get(0);
					carName.setText(engine.getModels());
					carDetailText.setText(engine.getContents());
					
					ImageGridAdapter adapter = new ImageGridAdapter(getActivity(), engine.getPics(), ITEM_WIDTH);
					carDetailGrid.setAdapter(adapter);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The settings result counts only with result code 3; with no data the old user is kept
		// and the view is redrawn from it.
		if (requestCode == 9 && resultCode == 3) {
			if(data!=null)
				user = (UserEntity)data.getSerializableExtra("userEntity");
			if(user!=null) {
				refreshUserView();
			}
		} else if(requestCode == 12 && resultCode==Activity.RESULT_CANCELED && data!=null) {
			parseCarData(data.getStringExtra("result"));
		} else if(requestCode==13 && resultCode==Activity.RESULT_CANCELED && data!=null){
			EngineEntity engine = (EngineEntity)data.getSerializableExtra("data");
			if(engine!=null) {
				showCarDetail(engine);
			}
		}
	}
	
	private void parseCarData(String result){
		try{
			Gson gson = new Gson();
			// Any parse failure, or a null engine failing inside showCarDetail, is caught here and
			// only printed.
			EngineEntity engine = gson.fromJson(result, EngineEntity.class);
			showCarDetail(engine);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showCarDetail(EngineEntity engine){
		final int MIN_WIDTH = CommonUtils.dipToPx(getResources(), 10);
		// Same column width as in parseHomeData; change both together or the two paths size the
		// grid differently.
		final int ITEM_WIDTH = (getActivity().getResources().getDisplayMetrics().widthPixels - MIN_WIDTH*8)/4;
		
		carDetailLayout.setVisibility(View.VISIBLE);
		carName.setText(engine.getModels());
		carDetailText.setText(engine.getContents());
		
		ImageGridAdapter adapter = new ImageGridAdapter(getActivity(), engine.getPics(), ITEM_WIDTH);
		// A fresh adapter replaces whatever pictures the grid showed before.
		carDetailGrid.setAdapter(adapter);
	}
}

/*
 * Hosts the nearby screen, which holds two child tabs for people and groups and switches between
 * them through the child fragment manager. onViewCreated applies the default filter and, when
 * online, shows the spinner and registers a location listener with the application. initTabs,
 * which is not called here, builds both children from the latitude and longitude fields, so those
 * must be set before it runs. Switching tabs hides the current child, shows or adds the other, and
 * asks it to load if still empty. setFilter updates the left title button and reloads the people
 * list.
 */
package com.selrilin.moyou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.callback.SelectListener;
import com.selrilin.moyou.ui.CreateGroupActivity;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.adapters.ContactsListAdapter;
import com.selrilin.moyou.ui.widget.FilterDialog;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.selrilin.moyou.utils.CommonUtils;

import java.lang.reflect.Field;

public class NearbyFragment extends BaseFragment implements View.OnClickListener {

	private TextView titleText;
	private View rightButton;
	private TextView leftButton;
	private TextView groupTab, personTab;
	/**
	 * Decides which child showCurrentTab displays; it starts on the people tab.
	 */
	private int tabIndex = TAB_PERSON;
	
	private ContactsListAdapter tabAdapter;

	/**
	 * The child hidden at the next switch; null until showCurrentTab first runs.
	 */
	private Fragment currentFragment;
	private NearbyPersonFragment personFragment;
	private NearbyGroupFragment groupFragment;

	private LoadingView loadingView;
	
	
	private SelectListener filterListener = new NearbyIndexListener(this);
	
	private FilterDialog filterDialog;
	
	/**
	 * Read by initTabs when building both children; they stay 0 until assigned.
	 */
	double latitude, longitude;
	
	/**
	 * 0 means no filter; 1 and 2 show the two sex literals on the left button, per setFilter.
	 */
	int filterType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_nearby, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		titleText = (TextView) view.findViewById(R.id.common_title_tv);
		titleText.setText(R.string.home_tab_nearby);
		leftButton = (TextView) view.findViewById(R.id.common_title_left);
		rightButton = view.findViewById(R.id.common_title_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		loadingView = (LoadingView) view.findViewById(R.id.root_progressbar);
		personTab = (TextView) view.findViewById(R.id.contacts_person);
		groupTab = (TextView) view.findViewById(R.id.contacts_group);
		
		
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.network_error);
		} else {
			// At this point personFragment is still null, so this call only sets the button's icon
			// and text.
			setFilter(0);
			
			if (!CommonUtils.isNetworkAvailable(MotoApplication.getInstance())) {
				showMessageRes(R.string.network_error);
			} else {
				loadingView.show();
				// The spinner shown here is the same LoadingView that initTabs later hands to both
				// children.
				MotoApplication.getInstance().addLogicObserver(new NearbyLocationListener(this));
			}
		}
	}

	final void initTabs() {
		personTab.setOnClickListener(this);
		groupTab.setOnClickListener(this);

		
		// Both children share the parent's loadingView and receive the coordinates current at this
		// moment.
		personFragment = NearbyPersonFragment.newInstance(latitude, longitude, loadingView);
		groupFragment = NearbyGroupFragment.newInstance(latitude, longitude, loadingView);

		clearTabSelection();
		tabIndex = TAB_PERSON;
		personTab.setSelected(true);
		// Clearing both tabs before selecting one keeps exactly one tab highlighted.
		showCurrentTab();
	}
	
	void setFilter(int type){
		filterType = type;
        int drawable = 0;
        String text = "";
        // A type other than 0, 1 or 2 leaves the button with empty text and no icon.
        switch(filterType){
        case 0:
        	drawable = R.drawable.filter;
    		break;
        case 1:
        	text = "男";
    		break;
        case 2:
        	text = "女";
    		break;
        }
		leftButton.setText(text);
		leftButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0,0,0);
		// Only the people list is reloaded; the group list is not filtered.
		if(personFragment!=null){
			personFragment.reload(filterType,true);
		}
	}
	
	
	
	private void clearTabSelection() {
		personTab.setSelected(false);
		groupTab.setSelected(false);
	}

	public void showCurrentTab() {
		Activity rootActivity = getActivity();
		// Skips the switch when the fragment is not attached to an activity.
		if(rootActivity==null)
		    return;
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Children are hidden and shown rather than replaced, so each keeps its list and state
		// across switches.
		if (transaction != null) {
			if (currentFragment != null)
				transaction.hide(currentFragment);

			if (tabIndex == TAB_PERSON) {
				// On a first visit the child is added into contacts_content; after that it is only
				// shown.
				if (personFragment.isAdded()) {
					transaction.show(personFragment).commit();
				} else {
					transaction.add(R.id.contacts_content, personFragment).commit();

				}
				currentFragment = personFragment;
			} else {
				if (groupFragment.isAdded()) {
					transaction.show(groupFragment).commit();
				} else {
					transaction.add(R.id.contacts_content, groupFragment).commit();
				}
				currentFragment = groupFragment;
			}
			// Runs the transaction at once so the child's view exists when onClick calls
			// loadIfEmpty next; NearbyGroupFragment.loadIfEmpty does nothing while its
			// refreshLayout is null.
			getChildFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public void refreshData() {
		// The cast assumes every child is a BaseFragment, which holds for both tabs built in
		// initTabs.
		if (currentFragment != null) {
			((BaseFragment) currentFragment).refreshData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_left: //筛选
			showFilterDialog();
			break;
		case R.id.common_title_right: //创建群组
			startActivity(new Intent(getActivity(), CreateGroupActivity.class));
			break;
		case R.id.contacts_person:
			// Tapping the tab that is already selected does nothing; the filter button is visible
			// only on the people tab.
			if (tabIndex != TAB_PERSON) {
				clearTabSelection();
				tabIndex = TAB_PERSON;
				leftButton.setVisibility(View.VISIBLE);
				personTab.setSelected(true);
				showCurrentTab();
				personFragment.loadIfEmpty();
			}
			break;
		case R.id.contacts_group:
			if (tabIndex != TAB_GROUP) {
				clearTabSelection();
				tabIndex = TAB_GROUP;
				leftButton.setVisibility(View.GONE);
				groupTab.setSelected(true);
				showCurrentTab();
				groupFragment.loadIfEmpty();
			}
			break;
		default:
			break;
		}
	}
	
	private void showFilterDialog(){
		// The dialog is built on first use and reused, keeping filterListener as its listener.
		if (filterDialog == null) {
			filterDialog = new FilterDialog(getActivity(), filterListener);
		}
		filterDialog.show();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
	        // Clears the support Fragment's private mChildFragmentManager field by reflection; if
	        // the field is missing or inaccessible the error is rethrown, so detach fails with a
	        // RuntimeException.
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

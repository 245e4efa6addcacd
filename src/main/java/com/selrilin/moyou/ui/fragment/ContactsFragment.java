/*
 * Runs the contacts screen: two tabs, friends and groups, each a child fragment swapped in one
 * container and filled from the contactList endpoint. After a network check, onViewCreated builds
 * the tabs, shows the loading view and adds a ContactsLocationListener to the application's logic
 * observers. requestContactList posts the stored user id, the longitude and latitude fields and
 * the current tab type, and the callback hands the reply with that type to handleContactList,
 * which fills personList or groupList and passes it to the matching child. The receiver registered
 * in setupTabs is removed in onDetach.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.SearchActivity;
import com.selrilin.moyou.ui.widget.LoadingView;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Broadcast action the receiver listens for, together with "home_contacts_add".
     */
    public static final String CONTACT_CHANGE_ACTION = "contact_change";

    TextView titleText;
    TextView titleRightText;
    private TextView personTab, groupTab;

    /**
     * Either TAB_PERSON (1) or TAB_GROUP (2); it picks the child switchFragment shows and is sent
     * as the request's type.
     */
    int tabType = TAB_PERSON;

    Fragment currentFragment;
    ContactsPersonFragment personFragment;
    private ContactsGroupFragment groupFragment;

    LoadingView loadingView;

    /**
     * Null means that tab has not had a reply parsed yet; onClick requests a list only when the
     * chosen tab's list is null.
     */
    private List<ContactsEntity> personList, groupList;

    //定位信息
    double longitude, latitude;


    /**
     * Reloads the friend list when a friend is added or a request answered.
     */
    private BroadcastReceiver contactChangeReceiver = new ContactsFragmentReceiver(this);

    /**
     * Given to personFragment in setupTabs, which puts it on its header view.
     */
    private View.OnClickListener headerClickListener = new ContactsFragmentInviteClickListener(this);

    private View.OnLongClickListener rightLongClickListener = new ContactsFragmentLongClickListener(this);

    // shows the contact list reply
    Handler handler = new ContactsFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = (TextView) view.findViewById(R.id.common_title_tv);
        titleRightText = (TextView) view.findViewById(R.id.common_title_right_tv);
        loadingView = (LoadingView) view.findViewById(R.id.root_progressbar);
        titleText.setText(R.string.home_tab_contacts);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText("查找");

        personTab = (TextView) view.findViewById(R.id.contacts_person);
        groupTab = (TextView) view.findViewById(R.id.contacts_group);
        // Without a network only the message shows: no tabs, child fragments, click listeners or
        // receiver are set up.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            showMessageRes(R.string.network_error);
        } else {
            tabType = TAB_PERSON;
            setupTabs();
            loadingView.show();

            // No list is requested here; the listener is handed to the application's logic
            // observers.
            MotoApplication.getInstance().addLogicObserver(new ContactsLocationListener(this));
        }
    }

    /**
     * Needs the views found in onViewCreated. Both children are made from the title text size,
     * both lists are reset to null, and the person tab is selected and shown before the receiver
     * is registered.
     */
    private void setupTabs() {
        titleRightText.setOnClickListener(this);
        titleRightText.setOnLongClickListener(rightLongClickListener);
        personTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        personFragment = ContactsPersonFragment.newInstance(titleText.getTextSize());
        groupFragment = ContactsGroupFragment.newInstance(titleText.getTextSize());
        personList = null;
        groupList = null;
        personFragment.setHeaderClickListener(headerClickListener);
        resetTabSelection();
        tabType = TAB_PERSON;
        personTab.setSelected(true);

        switchFragment();

        IntentFilter filter = new IntentFilter(CONTACT_CHANGE_ACTION);
        filter.addAction("home_contacts_add");
        filter.setPriority(3);
        getActivity().registerReceiver(contactChangeReceiver, filter);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_right_tv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.contacts_person: {
                // Clicking the tab already selected does nothing. Otherwise the other child is
                // shown and, on its first visit, its list is requested; for example going to
                // groups while groupList is null posts a request with type 2.
                if (tabType != TAB_PERSON) {
                    resetTabSelection();
                    tabType = TAB_PERSON;
                    personTab.setSelected(true);
                    switchFragment();
                    if (personList == null) {
                        requestContactList();
                    }
                }
            }
            break;
            case R.id.contacts_group: {
                if (tabType != TAB_GROUP) {
                    resetTabSelection();
                    tabType = TAB_GROUP;
                    groupTab.setSelected(true);
                    switchFragment();
                    if (groupList == null) {
                        requestContactList();
                    }
                }
            }
            break;
        }
    }

    private void resetTabSelection() {
        personTab.setSelected(false);
        groupTab.setSelected(false);
    }

    /**
     * Shows the child for tabType, adding it to contacts_content on first use, and records it as
     * currentFragment so the next switch hides it.
     */
    public void switchFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        if (currentFragment != null) {
            // Hiding keeps the previous tab and its view in the child fragment manager so showing
            // it later reuses the same instance and list.
            fragmentTransaction.hide(currentFragment);
        }

        if (tabType == TAB_PERSON) {
            if (personFragment.isAdded()) {
                fragmentTransaction.show(personFragment).commit();
            } else {
                fragmentTransaction.add(R.id.contacts_content, personFragment).commit();
            }
            currentFragment = personFragment;
        } else {
            if (groupFragment.isAdded()) {
                fragmentTransaction.show(groupFragment).commit();
            } else {
                fragmentTransaction.add(R.id.contacts_content, groupFragment).commit();
            }
            currentFragment = groupFragment;
        }
        // Runs the commit now, so the child is added before this method returns rather than on a
        // later pass.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the loading view if it is not already showing and posts contactList for the current
     * tab.
     */
    final void requestContactList() {
        if (!loadingView.isLoading()) {
            loadingView.show();
        }

        HashMap<String, String> params = new HashMap<>();

        if (MotoApplication.getInstance() != null) {
            params.put("id", PreferencesUtil.getString(MotoApplication.getInstance(), "user_id"));
        }
        // Coordinates go as String.valueOf of the fields, so "0.0" is sent while they were never
        // set.
        params.put("lng", String.valueOf(longitude));
        params.put("lat", String.valueOf(latitude));
        // The type is 1 for friends and 2 for groups, and the callback carries it to pick the
        // branch that handleContactList parses.
        params.put("type", String.valueOf(tabType));

        HttpClient.post("contactList", params, new ContactsFragmentRequestCallback(this, tabType));
    }

    /**
     * Parses one reply for the given type. A missing key makes optString return an empty string
     * and Gson then returns null, so the null checks leave an empty list rather than failing.
     */
    final void handleContactList(String response, int type) {
        try {
            JSONObject jo = new JSONObject(response);
            // The reply is parsed by the type it was requested for, so switching tabs before it
            // arrives still fills the list it belongs to.
            if (type == TAB_PERSON) {
                String userList = jo.optString("ulist");
                String userStr = jo.optString("flist");
                List<ContactsEntity> contacts = new Gson().fromJson(userList, new ContactsFragmentFriendListType(this).getType());
                List<UserEntity> users = new Gson().fromJson(userStr, new ContactsFragmentUsersListType(this).getType());
                // A new, non-null list replaces the old one even for an empty reply, so onClick
                // will not request this tab again.
                personList = new ArrayList<>();
                if (contacts != null) {
                    personList.addAll(contacts);
                }

                // The header is rebuilt from each reply, so an empty flist removes it.
                personFragment.clearHeaderUsers();
                if (users != null && users.size() > 0) {
                    personFragment.setHeaderUsers(users);
                }

                personFragment.setFriends(personList);
                if (personList.size() == 0) {
                    showMessage("没有添加好友哦!");
                }

            } else {
                String entityStr = jo.optString("elist");
                List<ContactsEntity> entities = new Gson().fromJson(entityStr, new ContactsFragmentGroupListType(this).getType());
                // As with friends, a non-null groupList stops further requests for this tab from
                // onClick.
                groupList = new ArrayList<>();
                if (entities != null) {
                    groupList.addAll(entities);
                }
                groupFragment.setContacts(groupList);
                if (groupList.size() == 0) {
                    showMessage("没有添加群组哦!");
                }
            }
        } catch (Exception e) {
            // A reply that is not JSON is only logged and leaves both lists and both children as
            // they were.
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver, then clears the support Fragment's private mChildFragmentManager
     * field by reflection, so a later attach gets a new child manager instead of the old one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // unregisterReceiver throws for a receiver that was never registered, as when
            // onViewCreated found no network, so that case is caught and logged.
            getActivity().unregisterReceiver(contactChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown unchecked and fails the detach.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

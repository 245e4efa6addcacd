/*
 * Sets up the shared invite list screen. It finishes at once when no user is stored under
 * "user_id"; otherwise it builds the list view, the contacts list and an InviteAdapter bound to
 * that list, and attaches a scroll listener. Subclasses fill contacts, call notifyDataSetChanged,
 * and override loadMore and approveContact, which do nothing here.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteBaseActivity extends BaseActivity {

    protected ListView listView;
    protected List<ContactsEntity> contacts;
    protected com.selrilin.moyou.ui.adapters.InviteAdapter adapter;

    protected int approveType;
    /**
     * -1 means no row is chosen; subclasses set it before sending an approve request.
     */
    protected int selectedPosition = -1;
    /**
     * Paging starts at page 1 with total 0; InviteGroupActivity.loadMore compares page*10 with
     * total.
     */
    protected int page = 1;
    protected int total = 0;
    protected String groupId;
    protected boolean loading = false;
    protected double longitude,latitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        setTitleVisibility(View.VISIBLE);
        // When finish() runs, listView, contacts and adapter stay null, so a subclass must check
        // isFinishing before using them, as InviteGroupActivity does.
        if (PreferencesUtil.getString(this,"user_id").equals(""))
            finish();
        else {
            setTitle(R.string.invite_title);
            showTitleLeft();
            listView = (ListView)findViewById(R.id.invite_listview);
            listView.setOnScrollListener(scrollListener);
            contacts = new ArrayList<>();
            adapter = new com.selrilin.moyou.ui.adapters.InviteAdapter(this,contacts);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void leftClick(View view) {
        finish();
    }



    public void loadMore(){

    }


    private AbsListView.OnScrollListener scrollListener = new InviteBaseScrollListener(this);
    /**处理加入的联系人**/
    public void approveContact(int currentPos,int type){
    }
}

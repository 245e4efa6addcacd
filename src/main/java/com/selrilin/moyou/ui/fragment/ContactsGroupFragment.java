/*
 * Shows the group list for ContactsFragment, which creates it with newInstance and fills it
 * through setContacts after each group reply; scroll and item clicks go to the listeners set up in
 * onViewCreated.
 */
package com.selrilin.moyou.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.ui.adapters.ContactsListAdapter;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuCreator;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

import java.lang.reflect.Field;
import java.util.List;

public class ContactsGroupFragment extends Fragment {

    SwipeMenuListView listView;
    private ContactsListAdapter adapter;
    List<ContactsEntity> contacts;
    float textSize;

    public static ContactsGroupFragment newInstance(float size) {
        ContactsGroupFragment fragment = new ContactsGroupFragment();
        Bundle args = new Bundle();
        // The size is stored as an int, so 14.7f is kept as 14; onCreate reads it back with 0 as
        // the default.
        args.putInt("size", (int) size);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textSize = getArguments().getInt("size", 0);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts_item, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (SwipeMenuListView) view.findViewById(R.id.contacts_listview);
        // The listener fields are set at construction, so they are not null here.
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Needs onViewCreated to have run, since listView is used; each call builds a new adapter over
     * the given list and replaces the old one.
     */
    public void setContacts(List<ContactsEntity> contacts) {
        this.contacts = contacts;
        adapter = new ContactsListAdapter(getActivity(), 1, contacts);
        listView.setAdapter(adapter);
    }

    private AbsListView.OnScrollListener scrollListener = new ContactsGroupScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ContactsGroupItemClickListener(this);

    private void setListeners() {
        SwipeMenuCreator creator = new ContactsGroupSwipeMenuCreator(this);

        // set creator
        listView.setMenuCreator(creator);

        // listen for menu item clicks
        listView.setOnMenuItemClickListener(new ContactsGroupSwipeMenuListener(this));
    }

    final void refresh() {

    }

    /**
     * Same reflection as ContactsFragment.onDetach: the private mChildFragmentManager field is
     * cleared so a later attach starts with a new child manager, and a missing field fails the
     * detach with a RuntimeException.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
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

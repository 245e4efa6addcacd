/*
 * Shows the friend list for ContactsFragment, with an optional header row holding avatars of the
 * users from the reply's flist, and opens ChatActivity for a tapped friend. After each friend
 * reply ContactsFragment calls clearHeaderUsers, then setHeaderUsers when users are present, then
 * setFriends, so the header and adapter are rebuilt each time. deleteFriend posts approveContact
 * with type 2 for one friend, and its reply goes to ContactsPersonRequestCallback with that
 * friend.
 */
package com.selrilin.moyou.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrilin.moyou.R;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.entity.UserEntity;
import com.selrilin.moyou.http.HttpClient;
import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.ui.adapters.ContactsListAdapter;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;
import com.selrilin.moyou.utils.ChatAccountUtil;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class ContactsPersonFragment extends BaseFragment implements View.OnClickListener {

    SwipeMenuListView listView;
    ContactsListAdapter adapter;
    List<ContactsEntity> friends;
    float textSize;
    private List<UserEntity> headerUsers;
    private LinearLayout headerImagesLayout;
    private View headerView;

    /**
     * Only applied in onViewCreated, so it has to be set before the view is made; ContactsFragment
     * does this right after newInstance.
     */
    private View.OnClickListener headerClickListener;

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public static ContactsPersonFragment newInstance(float size) {
        ContactsPersonFragment fragment = new ContactsPersonFragment();
        Bundle args = new Bundle();
        // Stored as an int, so the fractional part of the size is dropped.
        args.putInt("size", (int) size);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textSize = getArguments().getInt("size", 0);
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
        // The header is inflated once per view without a parent and is added to or removed from
        // the list as a header row when header users arrive or are cleared.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_list_header, null);
        headerImagesLayout = (LinearLayout) headerView.findViewById(R.id.contacts_imgs);
        listView.setOnScrollListener(scrollListener);
        if (headerClickListener != null) {
            headerView.setOnClickListener(headerClickListener);
        }

        setupListView();
    }

    private void setupListView() {
        listView.setMenuCreator(new ContactsPersonSwipeMenuCreator(this));
        // The swipe position is the data position (header rows not counted), so it indexes
        // friends.
        listView.setOnMenuItemClickListener(new ContactsPersonSwipeMenuListener(this));
        listView.setOnItemClickListener(itemClickListener);
    }


    private AbsListView.OnScrollListener scrollListener = new ContactsPersonScrollListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While the header is shown it is row 0 and is ignored here; then row 3 opens
            // friends.get(2). Without header users, row 3 opens friends.get(3).
            if (position == 0 && headerUsers != null && headerUsers.size() > 0) {
                return;
            }
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // The adapter gives no items, so the header rows are taken off to index friends.
            ContactsEntity entity = friends.get(position - listView.getHeaderViewsCount());
            intent.putExtra("userId", ChatAccountUtil.fromUserId(entity.getId()));
            intent.putExtra("toHeadImg", entity.getHeadImg());
            intent.putExtra("nickName", entity.getNickName());
            startActivity(intent);

        }
    };


    /**
     * Null or empty users leave the header out, which after clearHeaderUsers means no header row.
     */
    public void setHeaderUsers(List<UserEntity> headerUsers) {
        if (headerUsers == null || headerUsers.size() == 0) {
            return;
        }
        this.headerUsers = headerUsers;
        // ContactsFragment clears the header before each call, so it is added once.
        listView.addHeaderView(headerView);
        refreshHeaderImages();
    }

    /**
     * Removing a header that was never added leaves the list unchanged, so this can run before
     * every reply.
     */
    public void clearHeaderUsers(){
        headerUsers = null;
        listView.removeHeaderView(headerView);
    }

    /**
     * Drops any avatars from the last reply, then shows at most four: six users give four images,
     * two users give two.
     */
    private void refreshHeaderImages() {
        if (headerImagesLayout.getChildCount() > 0) {
            headerImagesLayout.removeAllViews();
        }
        int count = headerUsers.size() > 4 ? 4 : headerUsers.size();
        for (int i = 0; i < count; i++) {
            headerImagesLayout.addView(createHeaderImage(headerUsers.get(i).getHeadImg()));
        }
    }

    /**
     * Builds one avatar tile from add_image_item with its delete icon hidden, loaded as a rounded
     * image with account_default as the placeholder, sized 60 by 60 dp with an 8 dp right margin.
     */
    private View createHeaderImage(String path) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.add_image_item, null);
        ImageView img = (ImageView) root.findViewById(R.id.add_img_item_img);
        ImageView delete = (ImageView) root.findViewById(R.id.add_img_item_delete);
        delete.setVisibility(View.GONE);
        ImageLoaderUtil.getInstance().displayRoundedImage(img, path, R.drawable.account_default
                , 12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dipToPx(getResources(), 60), CommonUtils.dipToPx(getResources(), 60));
        layoutParams.rightMargin = CommonUtils.dipToPx(getResources(), 8);
        root.setLayoutParams(layoutParams);
        return root;
    }

    /**
     * Needs the view to exist; a new adapter over the given list replaces the old one on each
     * reply.
     */
    public void setFriends(List<ContactsEntity> friends) {
        this.friends = friends;
        adapter = new ContactsListAdapter(getActivity(), 2, friends);
        listView.setAdapter(adapter);
    }

    /**
     * Scrolls the list back to the first row; listView must already exist.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        listView.setSelection(0);
    }

    final void refresh() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * With no network only the message shows and nothing is posted. Otherwise uid is the friend at
     * that data position, id the stored user id and type "2".
     */
    void deleteFriend(int position) {
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            showMessageRes(R.string.network_error);
        } else {
            // Each request carries the friend it was sent for, so a second swipe before the reply
            // does not change which row that reply removes.
            ContactsEntity friend = null;
            HashMap<String, String> params = new HashMap<>();

            try{
                friend = friends.get(position);
                params.put("uid", friend.getId());
                params.put("id", PreferencesUtil.getString(getActivity(), "user_id"));
                params.put("type", "2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClient.post("approveContact", params, new ContactsPersonRequestCallback(this, friend));
        }
    }

    Handler handler = new ContactsPersonDeleteHandler(this);

    /**
     * Clears the private child fragment manager field the same way as ContactsFragment.onDetach,
     * failing with a RuntimeException if the field cannot be found or set.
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

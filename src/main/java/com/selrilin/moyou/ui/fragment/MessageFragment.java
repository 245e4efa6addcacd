/*
 * Shows the chat conversations that hold at least one message, sorted with ConversationComparator,
 * and keeps that list current. onViewCreated finds the list view and adds the group listener, and
 * onActivityCreated then builds the list and its adapter. refresh rebuilds the list when the
 * fragment is shown again, on resume, on a broadcast for a conversation not yet listed, and when a
 * group removes the user or is destroyed. The receiver is registered in onResume and unregistered
 * in onPause, and the application's active flag is false while resumed and true while paused.
 */
package com.selrilin.moyou.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupReomveListener;
import com.easemob.im.db.InviteMessgeDao;
import com.selrilin.moyou.R;
import com.selrilin.moyou.logic.IMNotification;
import com.selrilin.moyou.ui.HomeActivity;
import com.selrilin.moyou.ui.MotoApplication;
import com.selrilin.moyou.ui.adapters.ConversationListAdapter;
import com.selrilin.moyou.ui.widget.swipemenulistView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * 首页-消息列表。
 * 
 */
public class MessageFragment extends BaseFragment {
	private SwipeMenuListView listView;
	private List<EMConversation> conversations;
	ConversationListAdapter adapter;
	private NewMessageReceiver receiver;
	/**
	 * Follows onHiddenChanged; while hidden, broadcasts leave the list alone and only update the
	 * unread count.
	 */
	private boolean hidden;
	private GroupRemoveListener groupListener;
	private boolean initialized = false;
	TextView titleView;
	private List<String> pendingNames = new ArrayList<String>();
	private AdapterView.OnItemClickListener itemClickListener = new ConversationClickListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new MessageScrollListener(
			this);
	private List<EMGroup> groups;

	@Override
	public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		conversations = loadConversations();
		EMChat.getInstance().setAppInited();
		// refresh clears and refills this same list object rather than replacing it, so
		// notifyDataSetChanged is enough to redraw.
		adapter = new ConversationListAdapter(getActivity(), 1, conversations);

		listView.setAdapter(adapter);
		IMNotification.clearCustomNotification(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);

	}

	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initialized = false;
		initViews(view);
		groupListener = new GroupRemoveListener();
		// Removed again in onDestroy.
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}

	private void initViews(View view) {
		listView = (SwipeMenuListView) view
				.findViewById(R.id.message_fragment_listview);
		titleView = (TextView) view.findViewById(R.id.common_title_tv);
		titleView.setText(R.string.fragment_message_title);
		listView.setOnScrollListener(scrollListener);
		initListeners();
	}

	private void initListeners() {
		MessageSwipeCreator creator = new MessageSwipeCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new MessageMenuItemListener(this));
		listView.setOnMenuStateListener(new MessageMenuStateListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	private List<EMConversation> loadConversations() {
		Hashtable<String, EMConversation> binds = EMChatManager.getInstance()
				.getAllConversations();
		List<EMConversation> lists = new ArrayList<EMConversation>();
		for (EMConversation conversation : binds.values()) {
			// Conversations with no messages are left out.
			if (conversation.getAllMessages().size() != 0) {
				lists.add(conversation);
			}
		}
		sortConversations(lists);
		return lists;
	}

	private void sortConversations(List<EMConversation> conversations) {
		Collections.sort(conversations, new ConversationComparator(this));
	}

	/**
	 * Refills in place instead of reassigning conversations, keeping the list the adapter was
	 * given.
	 */
	public void refresh() {
		conversations.clear();
		conversations.addAll(loadConversations());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Every return to visible rebuilds the list.
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
		listView.setSelection(0);
	}

	void deleteConversation(int index) {
		// index is a position in the adapter; the conversation is deleted in the chat manager and
		// its invite messages removed before the row leaves the adapter, then the unread count is
		// recomputed, which needs the host to be HomeActivity.
		EMConversation conversation = adapter.getItem(index);
		EMChatManager.getInstance().deleteConversation(conversation.getUserName(),
				conversation.isGroup(), true);
		InviteMessgeDao inviteDao = new InviteMessgeDao(getActivity());
		inviteDao.deleteMessage(conversation.getUserName());
		adapter.remove(conversation);
		adapter.notifyDataSetChanged();
		((HomeActivity) getActivity()).updateUnreadCount();

	}

	/**
	 * 消息监听广播。
	 * 
	 */
	private class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			String username = null;
			// A group message is filed under its recipient, any other under its sender.
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				username = message.getTo();
			} else {
				username = from;
			}
			// A conversation not yet listed needs a full reload to appear; a listed one only needs
			// a redraw.
			if (!hidden && conversations != null) {
				boolean refresh = true;
				for (EMConversation conversation : conversations) {
					if (conversation.getUserName().equals(username)) {
						refresh = false;
					}
				}
				if (refresh) {
					refresh();
				} else {
					adapter.notifyDataSetChanged();
				}

			}
			((HomeActivity) getActivity()).updateUnreadCount();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		receiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());

		// The filter is given priority 5 before the receiver is registered.
		intentFilter.setPriority(5);
		IMNotification.clearCustomNotification(getActivity());
		getActivity().registerReceiver(receiver, intentFilter);
		MotoApplication.getInstance().setAppActive(false);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onPause() {
		MotoApplication.getInstance().setAppActive(true);
		// Any exception from unregistering is caught and logged, so the pause always completes.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes only the listener added in onViewCreated.
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupListener);
		}
	}

	/**
	 * Both group events rebuild the whole list.
	 */
	class GroupRemoveListener extends GroupReomveListener {

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			refresh();
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			refresh();
		}

	}

}

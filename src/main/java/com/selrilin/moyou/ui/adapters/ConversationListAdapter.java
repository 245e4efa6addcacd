/*
 * Shows chat conversations as list rows and narrows them with a name search. The ArrayAdapter and
 * the conversations field share the caller's list, while allConversations keeps a separate copy
 * that the filter searches; publishResults rewrites the shared list from the filter's output. The
 * overridden notifyDataSetChanged refreshes that copy from the shown list only while no query is
 * active, so an unfiltered change is picked up but a filtered view never shrinks the copy. Each
 * row takes its title, avatar and preview from attributes stored on the conversation's last
 * message.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.selrilin.moyou.R;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConversationListAdapter extends ArrayAdapter<EMConversation> {

	/**
	 * Same list object the ArrayAdapter displays, so clearing and refilling it changes the rows.
	 */
	private List<EMConversation> conversations;
	/**
	 * Taken at construction; later changes to the shown list reach it only through
	 * notifyDataSetChanged.
	 */
	private List<EMConversation> allConversations;
	private LayoutInflater inflater;
	private ConversationFilter filter;

	public ConversationListAdapter(Context context, int textViewResourceId,
								   List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		conversations = objects;
		this.allConversations = new ArrayList<EMConversation>();
		this.allConversations.addAll(objects);
		inflater = LayoutInflater.from(context);
	}

	public Filter getFilter() {
		if (filter == null) {
			// The filter searches the full copy, so a shorter query finds again what a longer one
			// left out.
			filter = new ConversationFilter(allConversations);
		}
		return filter;
	}

	// filter class
	private class ConversationFilter extends Filter {
		List<EMConversation> source = null;

		public ConversationFilter(List<EMConversation> source){
			this.source = source;
		}

		/**
		 * A conversation matches when its display name, or any space-separated word in it, starts
		 * with the query, case-sensitively: "Weekend Riders" matches "Rid" through its second word
		 * but not "rid". A group conversation is matched by the group's name when the group
		 * manager knows the group, otherwise by its user name.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (source == null) {
				source = new ArrayList<EMConversation>();
			}
			// An empty or null query returns the whole copy rather than searching it.
			if (constraint == null || constraint.length() == 0) {
				results.values = allConversations;
				results.count = allConversations.size();
			} else {
				String filterString = constraint.toString();
				int count = source.size();
				List<EMConversation> result = new ArrayList<EMConversation>();
				for (int i = 0; i < count; i++) {
					EMConversation conversation = source.get(i);
					String username = conversation.getUserName();
					EMGroup group = EMGroupManager.getInstance()
							.getGroup(username);
					if (group != null) {
						username = group.getGroupName();
					}
					if(username.startsWith(filterString)){
						result.add(conversation);
					} else {
						String[] names = username.split(" ");
						for (String name : names) {
							if (name.startsWith(filterString)) {
								result.add(conversation);
								break;
							}
						}
					}
				}
				results.values = result;
				results.count = result.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			conversations.clear();
			conversations.addAll((List<EMConversation>)results.values);
			// A query keeps the full copy as it is in notifyDataSetChanged; an empty query ends the
			// search, so later changes refresh the copy again.
			filterActive = constraint != null && constraint.length() > 0;
			// A result count of zero invalidates the list instead of signalling a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

	}

	/**
	 * True while a non-empty query's results are shown; set only in publishResults.
	 */
	private boolean filterActive;
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!filterActive) {
			allConversations.clear();
			allConversations.addAll(conversations);
			filterActive = false;
		}
	}

	/**
	 * All rows use one layout, so any recycled view can be reused with its holder.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取item布局
		ConversationItemHolder holder;
		// The holder is built once per inflated view and kept in its tag so later binds skip the
		// view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_list_item, parent , false);
			holder = new ConversationItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ConversationItemHolder) convertView.getTag();
		}
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		boolean isGroup = conversation.isGroup();
		// Counts above 9 show ".." rather than the number: 12 unread gives "..", 5 gives "5".
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			if (conversation.getUnreadMsgCount()>9)
				holder.unreadCount.setText("..");
			else
				holder.unreadCount.setText(String.valueOf(conversation
						.getUnreadMsgCount()));
			holder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			// The default image is set first so a recycled row does not show the previous
			// conversation's avatar while the new one loads.
			holder.icon.setImageResource(R.drawable.account_default);
			// This plain preview stays if reading the attribute throws; the group branch below
			// replaces it with a prefixed one.
			holder.lastMessage.setText(SmileUtils.getSmiledText(getContext(),
					getMessagePreview(lastMessage, getContext())),
					BufferType.SPANNABLE);
			try {
				JSONObject info = lastMessage.getJSONObjectAttribute("msg_attribute"); // 从环信聊天换出昵称和头像
				// Groups show the group name and image from the attribute, with the preview
				// prefixed by a system-message label when msg_group_attribute is true, or by the
				// sender's nickname otherwise.
				if (isGroup){
					ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , info.optString("groupImg"),
							R.drawable.account_default, 10);
					holder.name.setText(info.optString("groupName"));
					if (lastMessage.getBooleanAttribute("msg_group_attribute", false))
						holder.lastMessage.setText(
                                SmileUtils.getSmiledText(getContext(), "系统消息:"+getMessagePreview(lastMessage, getContext())),
                                BufferType.SPANNABLE);
					else
						holder.lastMessage.setText(
                                SmileUtils.getSmiledText(getContext(), info.optString("nickName")+":"+getMessagePreview(lastMessage, getContext())),
                                BufferType.SPANNABLE);
				}
				else{
					// In a one-to-one chat a received message names the other person as sender
					// (nickName, headImg); a sent one names them as recipient (toNickName,
					// toHeadImg).
					if(lastMessage.direct == EMMessage.Direct.RECEIVE){
						holder.name.setText(info.optString("nickName"));
						ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , info.optString("headImg"),
								R.drawable.account_default,10);
					}else{
						holder.name.setText(info.optString("toNickName"));
						ImageLoaderUtil.getInstance().displayRoundedImage(holder.icon , info.optString("toHeadImg"),
								R.drawable.account_default,10);
					}
				}
			} catch (EaseMobException e) {
			}

			holder.time.setText(CommonUtils.formatTimeAgo(lastMessage.getMsgTime()));
		}
		return convertView;
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessagePreview(EMMessage message, Context context) {
		// Image and voice messages get fixed labels; text messages give their body unless flagged
		// is_voice_call, and every other type leaves the preview empty.
		String digest = "";

		switch (message.getType()) {
			case IMAGE: 
				digest = "图片消息";
				break;
			case VOICE: 
				digest = "语音消息";
				break;
			case TXT: 
				if(!message.getBooleanAttribute("is_voice_call", false))
					digest = ((TextMessageBody) message.getBody()).getMessage();
				break;
			default:
				break;
		}

		return digest;
	}

	private class ConversationItemHolder{
		ImageView icon;
		TextView  name;
		TextView  lastMessage;
		TextView  time;
		TextView unreadCount;

		private ConversationItemHolder(View convertView) {
			icon = (ImageView)convertView.findViewById(R.id.message_fragment_list_item_icon);
			name = (TextView)convertView.findViewById(R.id.message_fragment_list_item_name);
			lastMessage = (TextView)convertView.findViewById(R.id.message_fragment_list_item_lastmsg);
			time = (TextView)convertView.findViewById(R.id.message_fragment_list_item_time);
			unreadCount = (TextView)convertView.findViewById(R.id.message_list_item_unread_count);
		}
	}
}

/*
 * Turns the messages of one chat conversation, held by the chat SDK, into list rows for
 * ChatActivity. The message array is filled from the conversation by reloadMessages, or by
 * MessageHandler after scheduleRefresh. For each row, getView picks a left or right layout by
 * direction, updates the read and delivered marks, hands off to the text, image or voice binder,
 * then sets the avatar, nickname and timestamp. Send, resend and download results come back
 * through callback objects that post to the shared handler, so their view changes run on the
 * thread that built the adapter. Image rows that are still sending share one polling timer per
 * message id, kept in activeTimers.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.im.task.LoadImageTask;
import com.easemob.im.utils.ImageCache;
import com.easemob.im.utils.ImageUtils;
import com.easemob.util.DateUtils;
import com.selrilin.moyou.R;
import com.selrilin.moyou.logic.VoiceMessagePlayer;
import com.selrilin.moyou.ui.ChatActivity;
import com.selrilin.moyou.ui.PersonActivity;
import com.selrilin.moyou.utils.CommonUtils;
import com.selrilin.moyou.utils.ImageLoaderUtil;
import com.selrilin.moyou.utils.PreferencesUtil;
import com.selrilin.moyou.utils.SmileUtils;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Relative directory given to loadImage as the fourth argument for sent images whose local
	 * file no longer exists.
	 */
	public static final String IMAGE_DIR = "chat/image/";
	public static final String AUDIO_DIR = "chat/audio/";
	public static final String VIDEO_DIR = "chat/video";

	/**
	 * Owning activity, used for its list view, for the playMsgId of the voice clip now playing,
	 * for starting activities and for resending by position.
	 */
	ChatActivity chatActivity;

	private String conversationId;

	/**
	 * Row view types, one per direction of text, image, voice, voice-call and video-call rows;
	 * they take the values 0 to 9, which is why getViewTypeCount returns 10.
	 */
	private static final int ITEM_TYPE_RECEIVED_TEXT = 0;
	private static final int ITEM_TYPE_SENT_TEXT = 1;
	private static final int ITEM_TYPE_SENT_IMAGE = 2;
	private static final int ITEM_TYPE_RECEIVED_IMAGE = 3;
	private static final int ITEM_TYPE_SENT_VOICE = 4;
	private static final int ITEM_TYPE_RECEIVED_VOICE = 5;
	private static final int ITEM_TYPE_SENT_VOICE_CALL = 6;
	private static final int ITEM_TYPE_RECEIVED_VOICE_CALL = 7;
	private static final int ITEM_TYPE_SENT_VIDEO_CALL = 8;
	private static final int ITEM_TYPE_RECEIVED_VIDEO_CALL = 9;

	private static final int DEFAULT_POSITION = 0;

	/**
	 * Snapshot of the conversation's messages; it is null until the first reload, getCount and
	 * getMessage read it, and MessageHandler replaces it.
	 */
	EMMessage[] messages = null;
	EMConversation conversation;
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Polling timers for sent images that are still uploading, keyed by message id so that binding
	 * the same row again during the upload does not start a second timer; Hashtable synchronizes
	 * each method call.
	 */
	private Map<String, Timer> activeTimers = new Hashtable<String, Timer>();

	/**
	 * Created while the adapter is constructed, so it is bound to the looper of the constructing
	 * thread; what=0 messages reload the list, and posted runnables apply send and download
	 * results.
	 */
	Handler handler = new MessageHandler(this);

	public ChatMessageAdapter(ChatActivity activity, String conversationId) {
		this.context = activity;
		chatActivity = activity;
		this.conversationId = conversationId;
		
		
		inflater = LayoutInflater.from(activity);
		
		// Looked up once; every later reload reads this same conversation object.
		conversation = EMChatManager.getInstance().getConversation(conversationId);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	/**
	 * Queues at most one pending reload: while a what=0 message is waiting, further calls add
	 * nothing, so a burst of new messages costs a single reload in MessageHandler.
	 */
	public void scheduleRefresh() {
		if (!handler.hasMessages(0)) {
			Message msg = handler.obtainMessage(0);
			handler.sendMessage(msg);
		}
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public EMMessage getMessage(int position) {
		// Null when nothing is loaded yet or when the position is at or past the end of the array.
		return (messages != null && position < messages.length) ? messages[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 10;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
     * 重新获取conversation中的message并且展示
     */
    public void reloadMessages() {
    	// Row count before the reload, used below to keep the same message in view.
    	int count = getCount();
    	
        // Collection.toArray copies the conversation's current list into a new array, so later
        // changes to the conversation show only after the next reload.
        messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
        for(int i = 0; i < messages.length; i++)
        {
        	conversation.getMessage(i);
        }
        
        notifyDataSetChanged();
        if (messages == null || messages.length == 0) {
            return;
        }
        
        // Selects the first row after the newly added ones. For example, 20 rows before and 30
        // after selects row 10, which is where the former first row sits when the new messages
        // were added in front.
        chatActivity.getListView().setSelection(getCount() - count);
    }

	@Override
	public int getItemViewType(int position) {
		// Returns -1 for a missing message or for any type other than text, image and voice;
		// ListView treats -1 as a view type it never recycles.
		EMMessage message = getMessage(position);
		if (message == null) {
			return -1;
		}
		if (message.getType() == EMMessage.Type.TXT) {
			// Call records are text messages flagged by an attribute. The voice-call flag is
			// checked first, so a message carrying both flags counts as a voice call.
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? ITEM_TYPE_RECEIVED_VOICE_CALL
						: ITEM_TYPE_SENT_VOICE_CALL;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? ITEM_TYPE_RECEIVED_VIDEO_CALL
						: ITEM_TYPE_SENT_VIDEO_CALL;
			}
			return message.direct == EMMessage.Direct.RECEIVE ? ITEM_TYPE_RECEIVED_TEXT : ITEM_TYPE_SENT_TEXT;
		}
		if (message.getType() == EMMessage.Type.IMAGE) {
			return message.direct == EMMessage.Direct.RECEIVE ? ITEM_TYPE_RECEIVED_IMAGE : ITEM_TYPE_SENT_IMAGE;

		}
		if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? ITEM_TYPE_RECEIVED_VOICE : ITEM_TYPE_SENT_VOICE;

		}

		return -1;// invalid
	}

	private View inflateItemView(EMMessage message, int position, ViewGroup parent) {
		// Only two layouts exist, chosen by direction. Because every view type also encodes
		// direction, a recycled view always has the layout for the same side.
		View view = message.direct == EMMessage.Direct.RECEIVE ? inflater
				.inflate(R.layout.chat_text_left_item, parent, false) : inflater.inflate(R.layout.chat_text_right_item,
				parent, false);
		return view;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		EMMessage.ChatType chatType = message
				.getChatType();
		MessageViewHolder holder;
		// A new row gets a holder filled from its layout; a recycled row reuses the holder stored
		// in its tag.
		if (view == null) {
			holder = new MessageViewHolder();

			view = inflateItemView(message, position, parent);

			// Received rows have no progress, status, delivered or ack views, so those holder
			// fields stay null for them.
			if (message.direct == EMMessage.Direct.RECEIVE) {//收到消息
				try {
					holder.icon = (ImageView) view.findViewById(R.id.chat_icon);
					holder.image = (ImageView) view.findViewById(R.id.chat_img);
					holder.content = (TextView) view.findViewById(R.id.chat_content);
					holder.nickname = (TextView) view.findViewById(R.id.chat_text_nickname);
					holder.voiceIcon = (ImageView) view.findViewById(R.id.chat_voice);
					holder.voiceLayout = view.findViewById(R.id.chat_voice_rl);
					holder.voiceLength = (TextView) view.findViewById(R.id.chat_voice_length);
					holder.contentLayout = view.findViewById(R.id.chat_text_content_layout);
					// Avatar taps go to onClick, which opens a profile only when the icon carries
					// a user id tag.
					holder.icon.setOnClickListener(this);
				} catch (Exception e) {
				}
			} else {//发送消息
				try {
					holder.icon = (ImageView) view.findViewById(R.id.chat_icon);
					holder.image = (ImageView) view.findViewById(R.id.chat_img);
					holder.content = (TextView) view.findViewById(R.id.chat_content);
					holder.progress = (ProgressBar) view.findViewById(R.id.chat_pb);
					holder.status = (TextView) view.findViewById(R.id.chat_status);
					holder.nickname = (TextView) view.findViewById(R.id.chat_text_nickname);
					holder.voiceIcon = (ImageView) view.findViewById(R.id.chat_voice);
					holder.voiceLayout = view.findViewById(R.id.chat_voice_rl);
					holder.voiceLength = (TextView) view.findViewById(R.id.chat_voice_length);
					holder.delivered = (TextView) view.findViewById(R.id.chat_delivered);
					holder.ack = (TextView) view.findViewById(R.id.chat_ack);
					holder.contentLayout = view.findViewById(R.id.chat_text_content_layout);
					
					holder.icon.setOnClickListener(this);
				} catch (Exception e) {
				}
			}

			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}

		if (chatType == EMMessage.ChatType.GroupChat
				&& message.direct == EMMessage.Direct.RECEIVE) {
		}

		// A sent one-to-one message shows at most one mark: the read mark if acked, else the
		// delivered label if delivered, else the sending label while the status is SUCCESS, else
		// nothing.
		if (message.direct == EMMessage.Direct.SEND
				&& chatType != EMMessage.ChatType.GroupChat) {
			// 已发送回执才显示已读,否则显示已送达
			if(holder.ack != null)
			{
				// Both marks start hidden and the branches below reveal at most one, because a
				// recycled row may still show the previous message's mark.
				holder.ack.setVisibility(View.GONE);
				if( holder.delivered != null)
				{
					holder.delivered.setVisibility(View.GONE);
				}
				if (message.isAcked) {
					if (holder.delivered != null)
						holder.delivered.setVisibility(View.GONE);
					holder.ack.setVisibility(View.VISIBLE);
	
				} else {
					holder.ack.setVisibility(View.GONE);
	
					if (holder.delivered != null) {
						if (message.isDelivered) {
							holder.delivered.setVisibility(View.VISIBLE);
							holder.delivered.setText("送达");
						} else {
							if (message.status == EMMessage.Status.SUCCESS) {
								holder.delivered.setVisibility(View.VISIBLE);
								holder.delivered.setText("发送中");
							} else {
								holder.delivered.setVisibility(View.GONE);
							}
						}
					}
	
				}
			}

		} else {
			// Reached by received messages and by group messages. Only an unacked one-to-one
			// message that is not a voice-call record gets a read receipt. isAcked is set after a
			// successful call so later binds do not send it again, and a failed call leaves it
			// unset, so the next bind tries again.
			if (!message.isAcked
					&& chatType != EMMessage.ChatType.GroupChat 
					&& !message.getBooleanAttribute("is_voice_call", false)) {
				try {
					EMChatManager.getInstance().ackMessageRead(
							message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Image and voice parts start hidden; only their own binders show them.
		holder.image.setVisibility(View.GONE);
		holder.voiceLayout.setVisibility(View.GONE);

		// EnumSwitchMaps maps the type ordinal to 1 for image, 2 for text and 3 for voice; any
		// other type maps to 0 and binds no message body.
		switch (EnumSwitchMaps.MESSAGE_TYPE_CASES[message.getType().ordinal()]) {
		case 3: { // VOICE
			holder.contentLayout.setVisibility(View.VISIBLE);
			bindVoiceItem(message, holder, position, view);
			break;
		}
		case 1: { // IMAGE
			holder.contentLayout.setVisibility(View.VISIBLE);
			bindImageItem(message, holder, position, view);
			break;

		}
		case 2: // TXT
			bindTextItem(message, holder, position);
			break;
		default:
			break;
		}

		// 显示群成员的昵称
		holder.nickname.setVisibility(View.GONE);
		// Avatar and icon tag are reset before the attribute is read, so if the attribute is
		// missing a recycled row keeps neither the previous sender's picture nor their user id.
		holder.icon.setImageResource(R.drawable.account_default);
		String bottomRight = "";
		holder.icon.setTag(null);

		try {
			// msg_attribute is a JSON object on the message carrying the sender's nickname, user
			// id, avatar URL and coordinates. If reading it throws EaseMobException, the hidden
			// nickname, default avatar and empty distance set above stay.
			JSONObject msgAttribute = message.getJSONObjectAttribute("msg_attribute");
			// 群聊信息需要显示昵称
			if (chatType == EMMessage.ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {
				holder.nickname.setText(msgAttribute.optString("nickName"));
				holder.nickname.setVisibility(View.VISIBLE);
				holder.icon.setTag(msgAttribute.optString("userId"));
			}
			
			//单聊信息需要显示对方的距离
			if (chatType != EMMessage.ChatType.GroupChat) {
				// Distance text for one-to-one chats comes from the lat and lng fields; org.json's
				// optDouble yields NaN when a field is absent.
				bottomRight = CommonUtils.getDistanceText(
						msgAttribute.optDouble("lat"), 
						msgAttribute.optDouble("lng"));
			}
			
			if (message.direct == EMMessage.Direct.RECEIVE) {// 接收
				holder.icon.setTag(msgAttribute.optString("userId"));
				String headImg = msgAttribute.optString("headImg");
				ImageLoaderUtil.getInstance().displayRoundedImage(
						holder.icon, headImg, R.drawable.account_default, 10);
			} else {//发送
				// Sent rows use this user's own avatar URL, stored in preferences under
				// user_headimg.
				ImageLoaderUtil.getInstance().displayRoundedImage(
						holder.icon, PreferencesUtil.getString(context, "user_headimg"), 
						R.drawable.account_default, 10);
			}
		} catch (EaseMobException e) {
		}

		if (message.direct == EMMessage.Direct.SEND) {
			// The status view doubles as a retry button. It holds the row position, which
			// ChatActivity uses to resend the message.
			holder.status.setOnClickListener(new ResendClickListener(this, position));
		}

		TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
		// The first row always shows its time. Received one-to-one rows prefix it with the
		// distance, giving the distance text, then " | ", then the time.
		if (position == 0) {
			String timeText = DateUtils
					.getTimestampString(new Date(message.getMsgTime()));
			
							
			if(message.direct == EMMessage.Direct.RECEIVE && 
					chatType != EMMessage.ChatType.GroupChat){
				timestamp.setText(bottomRight + " | " + timeText);			
			}
			else{
				timestamp.setText(timeText);
			}
			
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = getMessage(position - 1);
			// Later rows show the time only when DateUtils judges it not close enough to the
			// previous message's time.
			if (prevMessage != null
					&& DateUtils.isCloseEnough(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				String timeText = DateUtils
						.getTimestampString(new Date(message
								.getMsgTime()));
				
				if(message.direct == EMMessage.Direct.RECEIVE && 
						chatType != EMMessage.ChatType.GroupChat){
					timestamp.setText(bottomRight + " | " + timeText);			
				}
				else{
					timestamp.setText(timeText);
				}
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		// A group notice (received group text with msg_group_attribute true) puts its body into
		// the timestamp bar, matching bindTextItem, which hides its bubble. getBooleanAttribute
		// without a default throws when the attribute is absent, and the catch keeps the time
		// text.
		if (message.getType() == EMMessage.Type.TXT
				&& chatType == EMMessage.ChatType.GroupChat
						&& message.direct == EMMessage.Direct.RECEIVE) {
			String oldtimestamp = timestamp.getText().toString();

			try {
				if (message.getBooleanAttribute("msg_group_attribute")) {
					timestamp.setVisibility(View.VISIBLE);
					timestamp
							.setText(((TextMessageBody) message.getBody())
									.getMessage());
				} else {
					timestamp.setText(oldtimestamp);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
				timestamp.setText(oldtimestamp);
			}
		}

		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Only icons tagged with a user id open PersonActivity. getView sets that tag only for
		// received rows, so taps on the icon of a sent row do nothing.
		if(v.getTag() != null){
			String id = v.getTag().toString();
			Intent intent = new Intent();
			intent.putExtra("id", id);		
			intent.setClass(context, PersonActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 语音消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindVoiceItem(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {
		// The cast holds because getView calls this only for VOICE messages.
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
	
		holder.content.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		holder.voiceLayout.setVisibility(View.VISIBLE);
		
		//显示语音的长度
		holder.voiceLength.setText(voiceBody.getLength() + "\"");
		// A new player is made on every bind and becomes the tap listener; ChatActivity.playMsgId
		// and the static isPlaying flag are how the row learns that its clip is playing.
		VoiceMessagePlayer player = new VoiceMessagePlayer(message,
				holder.voiceIcon, null, this, chatActivity, conversationId);
		
		
		holder.voiceLayout.setOnClickListener(player);
		
		holder.voiceLayout.setOnLongClickListener(new VoiceLongClickListener(this, position));

		// If this message is the one playing, the animated icon is set and started again, so a row
		// rebound during scrolling keeps animating; otherwise the still icon for its side is
		// shown.
		if (chatActivity.playMsgId != null && chatActivity.playMsgId.equals(message.getMsgId())
				&& VoiceMessagePlayer.isPlaying) {				
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.voiceIcon.setImageResource(R.anim.voice_from_icon);
			} else {
				holder.voiceIcon.setImageResource(R.anim.voice_to_icon);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
			if(	voiceAnimation != null )
			{
				
				voiceAnimation.start();
			}
		} 
		else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
			} else {
				holder.voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
			}
		}

		// Sent rows mirror the send status: everything hidden on success, the retry view on
		// failure, and the progress bar while in progress. Any other status starts sending the
		// message now.
		if (message.direct != EMMessage.Direct.RECEIVE) {
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progress.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
				break;
			default:
				sendMessage(message, holder);
			}
		}
	}

	/**
	 * 文本消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindTextItem(EMMessage message, MessageViewHolder holder,
			int position) {
		// 群组提示消息只在时间栏显示
		if (message.getType() == EMMessage.Type.TXT
				&& message.getChatType() == EMMessage.ChatType.GroupChat) {
			// Group notices show only in the timestamp bar, so their bubble is hidden and nothing
			// else is bound. If the attribute is missing, getBooleanAttribute throws and the
			// message is bound as normal text.
			try {
				if (message.getBooleanAttribute("msg_group_attribute")) {
					holder.contentLayout.setVisibility(View.GONE);
					return;
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		holder.contentLayout.setVisibility(View.VISIBLE);

		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
		// 设置内容
		holder.content.setVisibility(View.VISIBLE);
		holder.content.setText(span, TextView.BufferType.SPANNABLE);

		// A long press passes the row position, not the message, to TextMessageLongClickListener.
		holder.content.setOnLongClickListener(new TextMessageLongClickListener(this, position));

		// Same status handling as voice rows; any status other than these three triggers
		// sendMessage.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progress.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
				break;
			default:
				sendMessage(message, holder);
			}
		}

	}

	/**
	 * 发送消息并显示发送进度
	 * 
	 * @param message
	 * @param holder
	 */
	public void sendMessage(EMMessage message, MessageViewHolder holder) {
		// The progress bar shows before the SDK call. The outcome goes to MessageSendCallback,
		// which is given this adapter, the message and the row holder.
		holder.progress.setVisibility(View.VISIBLE);
		holder.status.setVisibility(View.GONE);

		System.currentTimeMillis();

		EMChatManager.getInstance().sendMessage(message,
				new MessageSendCallback(this, message, holder));
	}

	/**
	 * 更新ui上消息发送状态
	 * 
	 * @param message
	 * @param holder
	 */
	final void postUpdate(EMMessage message, MessageViewHolder holder) {
		// Runs MessageStatusUpdater on the handler's thread, so callers on other threads can
		// change row views through it.
		handler.post(new MessageStatusUpdater(this, message, holder));
	}

	/**
	 * 图片消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void bindImageItem(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {
		// Image rows carry no text; clearing it keeps a recycled row from showing old text.
		holder.content.setText("");

		holder.image.setVisibility(View.VISIBLE);
		holder.image.setOnLongClickListener(new ImageMessageLongClickListener(this, position));
		
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received image that is still downloading shows a placeholder and registers a
			// download callback that hides the progress bar when the download finishes.
			if (message.status == EMMessage.Status.INPROGRESS) {

				holder.image.setImageResource(R.drawable.defualt);
				showDownloadProgress(message, holder);
			} else {
				holder.content.setVisibility(View.GONE);

				// 显示下载过的图
				holder.image.setImageResource(R.drawable.defualt);

				ImageMessageBody imgBody = (ImageMessageBody) message
						.getBody();

				// With a local URL present, the thumbnail path comes from the thumbnail URL and
				// the full-size path from the remote URL. The remote URL is also passed, and
				// ImageClickListener opens it when the full-size file is absent.
				if (imgBody.getLocalUrl() != null) {
					String remotePath = ImageUtils.getImagePath(imgBody
							.getRemoteUrl());
					String filePath = ImageUtils
							.getThumbnailImagePath(imgBody.getThumbnailUrl());
					loadImage(filePath, holder.image, remotePath,
							imgBody.getRemoteUrl(), message);
				}
			}
			// Received rows stop here; the status handling below applies only to sent images.
			return;
		}

		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		String localPath = imgBody.getLocalUrl();
		// A sent image whose file still exists is passed with a null fourth argument; otherwise
		// IMAGE_DIR is passed in that place.
		if (localPath != null && new File(localPath).exists()) {
			loadImage(ImageUtils.getThumbnailImagePath(localPath),
					holder.image, localPath, null, message);
		} else {
			loadImage(ImageUtils.getThumbnailImagePath(localPath),
					holder.image, localPath, IMAGE_DIR, message);
		}

		// Status handling for sent images; any status other than these three resends through
		// resendMessage.
		switch (message.status) {
		case SUCCESS:
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progress.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.status.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			// 没有加载图片显示进度
			if (!activeTimers.containsKey(message.getMsgId())) {
				// 更新进度
				Timer timer = new Timer();
				activeTimers.put(message.getMsgId(), timer);
				timer.schedule(new StatusTimerTask(this, holder, message, timer),
						0, 500);
			}
			break;
		default:
			resendMessage(message, holder);
		}
	}
	
    /**
     * 重发消息
     * 
     * @param message
     */
    private void resendMessage(EMMessage message, MessageViewHolder holder) {
    	// Shows the progress bar and sends again through the SDK, with results going to
    	// PostSendCallback; any exception thrown here is printed.
    	try {
        	message.getTo();
            // 显示发送进度条
            holder.progress.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            System.currentTimeMillis();

            EMChatManager.getInstance()
                    .sendMessage(message, new PostSendCallback(this, message, holder));

		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

	private void showDownloadProgress(final EMMessage message, MessageViewHolder holder) {
		// The cast holds because getView reaches this only for image messages, whose body is a
		// file body.
		final FileMessageBody msgBody = (FileMessageBody) message.getBody();

		// The progress bar exists only in rows whose layout lookup found one; received rows leave
		// it null.
		if (holder.progress != null) {
			holder.progress.setVisibility(View.VISIBLE);
		}

		// 设置下载监听
		msgBody.setDownloadCallback(new DownloadCallback(this, message, holder));
	}

	/**
	 * 加载图片
	 * 
	 * @param thumbnailPath
	 *            缩略图路径
	 * @param imageView
	 */
	private boolean loadImage(String thumbnailPath, ImageView imageView,
			String localFullSizePath, String remoteDir, final EMMessage message) {

		// A cached thumbnail is shown at once and made tappable. Otherwise LoadImageTask is
		// started with the paths, chat type, view, activity and message. Both branches return
		// true.
		Bitmap bitmap = ImageCache.getInstance().get(thumbnailPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new ImageClickListener(this, localFullSizePath,
					remoteDir, message));

			return true;
		} else {
			new LoadImageTask().execute(thumbnailPath, localFullSizePath,
					remoteDir, message.getChatType(), imageView, chatActivity, message);
			return true;
		}
		

	}

	/**
	 * Views of one row, stored in the row's tag; received rows leave progress, status, delivered
	 * and ack null.
	 */
	class MessageViewHolder {
		ImageView icon;
		TextView content;
		TextView nickname;
		ProgressBar progress;
		TextView status;
		ImageView image;

		TextView delivered;
		TextView ack;

		View voiceLayout;
		ImageView voiceIcon;
		TextView voiceLength;
		View contentLayout;
	}
}

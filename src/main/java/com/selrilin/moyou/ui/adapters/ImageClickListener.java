/*
 * Opens a tapped image in one of two modes. Built with a chat adapter, it starts ImageActivity
 * with a one-item images list. The item is a file URI for the local file if that file exists, or
 * the stored remote value otherwise. Before that, it sends a read receipt for an unacked received
 * one-to-one message. Built with an image grid adapter and a position, it only forwards the tap to
 * that grid's openImage.
 */
package com.selrilin.moyou.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.selrilin.moyou.ui.ImageActivity;

import java.io.File;
import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener{
	final ChatMessageAdapter adapter;
	final String localPath;
	final String remoteUrl;
	final EMMessage message;
	final ImageGridAdapter gridAdapter;
	final int position;
	
	ImageClickListener(ChatMessageAdapter adapter, String localPath, String remoteUrl, EMMessage message){
	 this.adapter = adapter;
	 this.localPath = localPath;
	 this.remoteUrl = remoteUrl;
	 this.message = message;
	 this.gridAdapter = null;
	 this.position = -1;
	}

	/**
	 * A picture of an image grid: holds a fixed position and sends taps to the grid's openImage.
	 */
	ImageClickListener(ImageGridAdapter adapter, int position) {
		this.adapter = null;
		this.localPath = null;
		this.remoteUrl = null;
		this.message = null;
		this.gridAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Grid mode leaves the chat fields null, so it must return before they are used.
		if (gridAdapter != null) {
			gridAdapter.openImage(v, position);
			return;
		}
		Intent intent = new Intent(adapter.chatActivity, ImageActivity.class);
        ArrayList<String> current = new ArrayList<String>();
        File file = new File(localPath);
        if(file.exists())
        {
        	current.add("file://" + file.getAbsolutePath());
        }
        else
        {
        	current.add(remoteUrl);
        }
        	   
		// isAcked is set only after the receipt call succeeds, so getView's read check does not
		// send the receipt again.
		if(message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked 
				&& message.getChatType() != EMMessage.ChatType.GroupChat){
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		intent.putStringArrayListExtra("images", current);
		adapter.chatActivity.startActivity(intent);
	}
	
 }

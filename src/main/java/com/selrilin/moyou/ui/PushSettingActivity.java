/*
 * Lets the user turn four notification options on and off with switches. Each choice is saved to
 * preferences, and the chat-related ones are applied to EMChatManager's chat options right away.
 * onCreate wires each row and switch to this activity, then loads the saved values. A row click
 * toggles its switch, and every toggle reaches onCheckedChanged, which saves and applies the
 * change. The sound and vibration switches are enabled only while the chat-message switch is on,
 * and their rows ignore clicks while disabled.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.selrilin.moyou.R;
import com.selrilin.moyou.services.PushService;
import com.selrilin.moyou.ui.widget.SwitchButton;
import com.selrilin.moyou.utils.PreferencesUtil;

public class PushSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private View pushSysLayout;
	private View pushChatLayout;
	private View pushVoiceLayout;
	private View pushVibrateLayout;

	private SwitchButton pushSysSwitch;
	private SwitchButton pushChatSwitch;
	private SwitchButton pushVoiceSwitch;
	private SwitchButton pushVibrateSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_setting);
		showTitleLeft();
		setTitle("消息设置");
		setTitleVisibility(View.VISIBLE);

		pushSysLayout = findViewById(R.id.push_sys_ll);
		pushChatLayout = findViewById(R.id.push_chat_ll);
		pushVoiceLayout = findViewById(R.id.push_voice_ll);
		pushVibrateLayout = findViewById(R.id.push_vibrate_ll);

		pushSysSwitch = (SwitchButton) findViewById(R.id.push_sys);
		pushChatSwitch = (SwitchButton) findViewById(R.id.push_chat);
		pushVoiceSwitch = (SwitchButton) findViewById(R.id.push_voice);
		pushVibrateSwitch = (SwitchButton) findViewById(R.id.push_vibrate);

		pushSysLayout.setOnClickListener(this);
		pushChatLayout.setOnClickListener(this);
		pushVoiceLayout.setOnClickListener(this);
		pushVibrateLayout.setOnClickListener(this);

		pushSysSwitch.setOnCheckedChangeListener(this);
		pushVoiceSwitch.setOnCheckedChangeListener(this);
		pushChatSwitch.setOnCheckedChangeListener(this);
		pushVibrateSwitch.setOnCheckedChangeListener(this);

		// Each preference holds the negation of its switch, so a stored true means the option is
		// off. Listeners are already attached, so a switch whose state changes here also runs
		// onCheckedChanged, which writes the same value back and reapplies its options.
		pushSysSwitch.setChecked(!PreferencesUtil.getBoolean(PushSettingActivity.this, "moyou_push_setting"));
		pushVoiceSwitch
				.setChecked(!PreferencesUtil.getBoolean(PushSettingActivity.this, "moyou_voice_setting"));
		pushVibrateSwitch.setChecked(!PreferencesUtil.getBoolean(PushSettingActivity.this,
				"moyou_vibrate_setting"));
		pushChatSwitch.setChecked(!PreferencesUtil.getBoolean(PushSettingActivity.this,
				"moyou_chat_message_setting"));

		// Sound and vibration only take effect through chat notifications, so their switches start
		// enabled or disabled to match the chat switch. onCheckedChanged keeps them in step after
		// that.
		pushVoiceSwitch.setEnabled(pushChatSwitch.isChecked());
		pushVibrateSwitch.setEnabled(pushChatSwitch.isChecked());
	}

	@Override
	public void leftClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.push_sys:
			// Saves the inverted state, then either constructs a PushService or constructs one and
			// calls stop on it.
			PreferencesUtil.putBoolean(PushSettingActivity.this, "moyou_push_setting", !isChecked);
			if (isChecked) new PushService(this); else new PushService(this).stop();
			break;
		case R.id.push_chat:
			PreferencesUtil.putBoolean(PushSettingActivity.this, "moyou_chat_message_setting", !isChecked);
			// Turning chat off clears both background notifications and sound-and-vibrate notices
			// in the chat options, and disables the two dependent switches. Their own saved values
			// are left unchanged.
			EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(isChecked);
			EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(isChecked);
			pushVoiceSwitch.setEnabled(isChecked);
			pushVibrateSwitch.setEnabled(isChecked);
			break;
		case R.id.push_voice:
			PreferencesUtil.putBoolean(PushSettingActivity.this, "moyou_voice_setting", !isChecked);
			EMChatManager.getInstance().getChatOptions().setNoticeBySound(isChecked);
			break;
		case R.id.push_vibrate:
			PreferencesUtil.putBoolean(PushSettingActivity.this, "moyou_vibrate_setting", !isChecked);
			EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(isChecked);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_sys_ll:
			pushSysSwitch.toggle();
			break;
		case R.id.push_chat_ll:
			pushChatSwitch.toggle();
			break;
		case R.id.push_voice_ll:
			// A disabled switch still sits in a clickable row, so the row checks isEnabled before
			// toggling.
			if (pushVoiceSwitch.isEnabled()) {
				pushVoiceSwitch.toggle();
			}
			break;
		case R.id.push_vibrate_ll:
			if (pushVibrateSwitch.isEnabled()) {
				pushVibrateSwitch.toggle();
			}
			break;
		}

	}

}

package com.selrilin.moyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.selrilin.moyou.R;

/**
 * 聊天消息长按菜单, opened for a result with the extras position (the message's row) and type (its
 * EMMessage.Type ordinal): text offers copy and delete, a picture delete, voice the speaker switch and
 * delete. The result code says which was chosen; the data carries the position back.
 */
public class ContextMenu extends BaseActivity {

	public static final int RESULT_COPY = 1;
	public static final int RESULT_DELETE = 2;
	public static final int RESULT_VOICE = 3;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu);
		position = getIntent().getIntExtra("position", -1);
		int type = getIntent().getIntExtra("type", -1);
		View copy = findViewById(R.id.context_copy);
		View voice = findViewById(R.id.context_voice);
		copy.setOnClickListener(new ContextCopyClickListener(this));
		voice.setOnClickListener(new ContextVoiceClickListener(this));
		findViewById(R.id.context_delete).setOnClickListener(new ContextDeleteClickListener(this));
		copy.setVisibility(type == EMMessage.Type.TXT.ordinal() ? View.VISIBLE : View.GONE);
		voice.setVisibility(type == EMMessage.Type.VOICE.ordinal() ? View.VISIBLE : View.GONE);
	}

	public void copy(View view) {
		choose(RESULT_COPY);
	}

	public void delete(View view) {
		choose(RESULT_DELETE);
	}

	public void voice(View view) {
		choose(RESULT_VOICE);
	}

	private void choose(int result) {
		setResult(result, new Intent().putExtra("position", position));
		finish();
	}
}

package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrilin.moyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one string of a list: a "previous" button, the shown item (typing an item's text selects
 * it) and a "next" button; a long press keeps stepping. Stepping wraps around the list ends. Values
 * are item positions; only changes made by the user reach the OnPickerChangeListener.
 */
public class ListPicker extends LinearLayout {

	/** Told of every change made through the buttons or the text field. */
	public interface OnPickerChangeListener {
		void onValueChange(ListPicker picker, int oldVal, int newVal);
	}

	private static final long REPEAT_DELAY = 300;

	EditText inputText;
	private final List<String> items = new ArrayList<String>();
	private int current;
	private OnPickerChangeListener listener;
	private final Handler handler = new Handler();
	private final StepRunnable stepRunnable = new StepRunnable();

	public ListPicker(Context context) {
		this(context, null);
	}

	public ListPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.list_picker, this, true);
		inputText = (EditText) findViewById(R.id.np__numberpicker_input);
		inputText.setOnFocusChangeListener(new ListPickerFocusListener(this));
		View increment = findViewById(R.id.np__increment);
		View decrement = findViewById(R.id.np__decrement);
		increment.setOnClickListener(new ListPickerClickListener(this));
		decrement.setOnClickListener(new ListPickerClickListener(this));
		increment.setOnLongClickListener(new ListPickerLongClickListener(this));
		decrement.setOnLongClickListener(new ListPickerLongClickListener(this));
	}

	/** Replaces the items (copied); the selection stays where it was if still in range, else 0. */
	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// An empty list also resets to 0; updateText then shows no text.
		if (current >= items.size()) {
			current = 0;
		}
		updateText();
	}

	public void setData(List<String> list) {
		setItems(list);
	}

	/** Selects the position without telling the listener; out-of-range positions are ignored. */
	public void setValue(int position) {
		if (position >= 0 && position < items.size()) {
			current = position;
			updateText();
		}
	}

	public void setSelectedIndex(int position) {
		setValue(position);
	}

	public void setDefault(int position) {
		setValue(position);
	}

	public int getCurrent() {
		return current;
	}

	public void setOnPickerChangeListener(OnPickerChangeListener listener) {
		this.listener = listener;
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only hides the keyboard when it is active for this field.
		if (imm != null && imm.isActive(inputText)) {
			imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		}
	}

	/** One step to the next (true) or previous (false) item. */
	void changeCurrent(boolean increment) {
		if (items.isEmpty()) {
			return;
		}
		// Adding size keeps the sum non-negative before %: with 5 items, stepping back from 0
		// gives (0-1+5)%5 = 4.
		int next = (current + (increment ? 1 : -1) + items.size()) % items.size();
		select(next);
	}

	/** Steps after the delay, then again every 300 ms while the button stays pressed. */
	void postChangeCurrentByOneFromLongPress(boolean increment, long delay) {
		// Drops any pending step first, so only one repeat chain runs even if the other button is
		// long-pressed.
		handler.removeCallbacks(stepRunnable);
		stepRunnable.increment = increment;
		handler.postDelayed(stepRunnable, delay);
	}

	/** Selects the item whose text was typed; other text is put back to the current item. */
	void validateInputTextView(View v) {
		// Trimmed text must equal an item exactly; with duplicates the first position wins.
		int position = items.indexOf(inputText.getText().toString().trim());
		if (position >= 0) {
			select(position);
		} else {
			updateText();
		}
	}

	private void select(int position) {
		int old = current;
		current = position;
		updateText();
		// Only real changes reach the listener; setValue bypasses select, so changes made in code
		// stay silent.
		if (old != position && listener != null) {
			listener.onValueChange(this, old, position);
		}
	}

	private void updateText() {
		// Needs current to be in range whenever items is non-empty; setItems and setValue keep it
		// so.
		inputText.setText(items.isEmpty() ? "" : items.get(current));
	}

	private class StepRunnable implements Runnable {
		boolean increment;

		@Override
		public void run() {
			changeCurrent(increment);
			View button = findViewById(increment ? R.id.np__increment : R.id.np__decrement);
			// The chain ends once the button is released; the step that was already posted still
			// runs.
			if (button.isPressed()) {
				handler.postDelayed(this, REPEAT_DELAY);
			}
		}
	}
}

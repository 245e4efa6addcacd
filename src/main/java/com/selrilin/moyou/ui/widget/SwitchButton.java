package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.selrilin.moyou.R;

/**
 * An on/off switch: a CompoundButton whose background tells the state apart and whose text reads
 * "开" or "关". A tap toggles it (CompoundButton.performClick).
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.switch_bg);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColor(R.color.white));
		// Sets the first label here, since setChecked may not run during construction.
		updateText();
	}

	/**
	 * A tap toggles through setChecked, so overriding it keeps the label in step with both taps
	 * and code.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		updateText();
	}

	private void updateText() {
		setText(isChecked() ? R.string.switch_on : R.string.switch_off);
	}
}

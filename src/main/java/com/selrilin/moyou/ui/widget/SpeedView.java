/*
 * Draws a speed gauge: a 270-degree grey track with a coloured progress arc over it, plus a value
 * string and a unit string centred in the circle. Colours, text sizes and both strings come from
 * XML attributes in initAttributes. After that, each setter updates its Paint and any cached text
 * width, then posts a redraw. setValue also parses the value as an integer and scales it against
 * MAX_VALUE to get the progress sweep. onLayout fixes the diameter as the smaller side of the
 * view, so the gauge stays circular and is pinned to the top-left corner.
 */
package com.selrilin.moyou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.selrilin.moyou.R;
import com.selrilin.moyou.res.Styleables;

public class SpeedView extends View {
	
	private static final int DEFAULT_TRACK_COLOR = 0xFFB1B1B1;
	private static final int DEFAULT_PROGRESS_COLOR = 0xFFFF5454;
	private static final int DEFAULT_VALUE_COLOR = 0xFFFF5454;
	private static final int DEFAULT_UNIT_COLOR = 0xFFE0E0E0;

	/**
	 * Stroke width in pixels, used for both arcs and for the rectangle inset.
	 */
	private static final int STROKE_WIDTH = 10;
	/**
	 * Android measures angles clockwise from three o'clock, so starting at 135 and sweeping 270
	 * ends at 45. This leaves a 90-degree gap at the bottom.
	 */
	private static final int START_ANGLE = 135;
	private static final int SWEEP_ANGLE = 270;
	/**
	 * A value at or above this fills the whole arc.
	 */
	private static final int MAX_VALUE = 300;
	
	private int trackColor;
	private int progressColor;
	private int valueColor;
	private int unitColor;
	private int valueTextSize;
	private int unitTextSize;
	private String value;
	private String unit;

	private Paint trackPaint, progressPaint, valuePaint, unitPaint;
	
	/**
	 * Widths are cached so onDraw can centre the text without measuring it again; any change to
	 * text or size must refresh them.
	 */
	private int valueWidth = 0, unitWidth = 0;
	private Paint.FontMetrics fontMetrics = null;
	
	/**
	 * Stays 0 until the first layout, so nothing visible is drawn before then.
	 */
	private int diameter;
	/**
	 * Current progress sweep in degrees, from 0 to SWEEP_ANGLE, set only by setValue.
	 */
	private int sweepAngle;

	public SpeedView(Context context) {
		super(context);
		initAttributes(context, null);
	}
	
	public SpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public SpeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		// Each R.styleable.SpeedView_ index is the attribute's place in Styleables.SPEED_VIEW.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.SPEED_VIEW);
		trackColor = typedArray.getColor(R.styleable.SpeedView_trackColor, DEFAULT_TRACK_COLOR);
		progressColor = typedArray.getColor(R.styleable.SpeedView_progressColor, DEFAULT_PROGRESS_COLOR);
		valueColor = typedArray.getColor(R.styleable.SpeedView_valueColor, DEFAULT_VALUE_COLOR);
		unitColor = typedArray.getColor(R.styleable.SpeedView_unitColor, DEFAULT_UNIT_COLOR);
		// A missing text-size attribute gives a size of 0.
		valueTextSize = typedArray.getDimensionPixelSize(R.styleable.SpeedView_valueTextSize, 0);
		unitTextSize = typedArray.getDimensionPixelSize(R.styleable.SpeedView_unitTextSize, 0);
		value = typedArray.getString(R.styleable.SpeedView_value);
		unit = typedArray.getString(R.styleable.SpeedView_unit);
		typedArray.recycle();
		// A layout without the value or unit attribute shows no text there.
		if (value == null) {
			value = "";
		}
		if (unit == null) {
			unit = "";
		}
		
		// LAYER_TYPE_SOFTWARE exists only from API 11 onward, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		trackPaint = new Paint();
		trackPaint.setColor(trackColor);
		trackPaint.setStrokeWidth(STROKE_WIDTH);
		trackPaint.setAntiAlias(true);
		trackPaint.setStyle(Paint.Style.STROKE);
		
		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeWidth(STROKE_WIDTH);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		
		valuePaint = new Paint();
		valuePaint.setTextSize(valueTextSize);
		valuePaint.setColor(valueColor);
		valueWidth = (int) valuePaint.measureText(value);
		
		unitPaint = new Paint();
		unitPaint.setTextSize(unitTextSize);
		unitPaint.setColor(unitColor);
		unitWidth = (int) unitPaint.measureText(unit);
		
		// Only the unit's metrics are kept, because onDraw uses them to place the unit line.
		fontMetrics = unitPaint.getFontMetrics();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// A stroke is centred on its path, so insetting by half the width, 5 pixels, keeps the arc
		// from being clipped at the top and sides.
		RectF rect = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, diameter - STROKE_WIDTH / 2, diameter);
		canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
		canvas.drawArc(rect, START_ANGLE, sweepAngle, false, progressPaint);
		
		// The value baseline sits 10 pixels above the centre, and the x position subtracts half
		// the text width to centre it horizontally.
		canvas.drawText(value, (diameter / 2) - (valueWidth / 2), (diameter / 2) - 10, valuePaint);
		// The unit baseline drops one unit line height (bottom minus top) plus 10 pixels below the
		// centre, so it sits under the value.
		canvas.drawText(unit, (diameter / 2) - (unitWidth / 2), (diameter / 2) + (fontMetrics.bottom - fontMetrics.top) + 10, unitPaint);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// getWidth and getHeight are final here, so the diameter follows every layout pass,
		// including resizes.
		diameter = Math.min(getWidth(), getHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public int getTrackColor() {
		return trackColor;
	}

	public void setTrackColor(int trackColor) {
		this.trackColor = trackColor;
		trackPaint.setColor(trackColor);
		postInvalidate();
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		progressPaint.setColor(progressColor);
		postInvalidate();
	}

	public int getValueColor() {
		return valueColor;
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
		valuePaint.setColor(valueColor);
		postInvalidate();
	}

	public int getUnitColor() {
		return unitColor;
	}

	public void setUnitColor(int unitColor) {
		this.unitColor = unitColor;
		unitPaint.setColor(unitColor);
		postInvalidate();
	}

	public int getValueTextSize() {
		return valueTextSize;
	}

	/**
	 * The value width is measured again because a new size changes it.
	 */
	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
		valuePaint.setTextSize(valueTextSize);
		valueWidth = (int) valuePaint.measureText(value);
		postInvalidate();
	}

	public int getUnitTextSize() {
		return unitTextSize;
	}

	public void setUnitTextSize(int unitTextSize) {
		this.unitTextSize = unitTextSize;
		unitPaint.setTextSize(unitTextSize);
		unitWidth = (int) unitPaint.measureText(unit);
		// The metrics are refreshed because onDraw uses them for the unit's vertical position.
		fontMetrics = unitPaint.getFontMetrics();
		postInvalidate();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Null, an empty string and the literal "null" are ignored, leaving the old text and arc
		// as they were.
		if (value != null && !value.equals("null") && !value.equals("")) {
			// The text is stored before parsing. For non-numeric input such as "abc", the field
			// already holds the new string, but the arc angle, the cached width and the redraw
			// stay unchanged.
			this.value = value;
			
			try {
				// 按最大值比例换算进度弧度，超过最大值按满格处理
				double ratio = Integer.parseInt(value) * 1.0 / MAX_VALUE;
				if (ratio > 1) {
					ratio = 1;
				}
				sweepAngle = (int) (ratio * SWEEP_ANGLE);
				
				valueWidth = (int) valuePaint.measureText(this.value);
				
				postInvalidate();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
		// The width is re-measured so the new unit stays centred.
		unitWidth = (int) unitPaint.measureText(unit);
		postInvalidate();
	}

}

/*
 * Gives text an outline by drawing a second TextView behind this one. The inner view gets the same
 * attributes, a 3 px stroked paint in text_gray and this view's gravity. onDraw paints it first
 * and then the normal text on top, so only the stroke edge shows around each letter. onMeasure
 * copies the text across, and measure, layout and layout params are mirrored so both views place
 * the text alike.
 */
package com.torrotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotec.R;

/**
 * 自定义的TextView，支持文字描边效果
 */
public class StrokeTextView extends TextView {
	/**
	 * Not added as a child; this view measures, lays out and draws it itself.
	 */
	private TextView innerTextView = null;

	public StrokeTextView(Context context) {
		super(context);
		innerTextView = new TextView(context);
		setupStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerTextView = new TextView(context, attrs);
		setupStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		innerTextView = new TextView(context, attrs, defStyle);
		setupStroke();
	}

	public void setupStroke() {
		final TextPaint paint = innerTextView.getPaint();
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		innerTextView.setTextColor(getResources().getColor(R.color.text_gray));
		// Gravity is copied once here, so a later setGravity on this view does not reach the
		// stroke.
		innerTextView.setGravity(getGravity());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing the stroke first keeps the filled text on top of it.
		innerTextView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		innerTextView.layout(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final CharSequence outerText = innerTextView.getText();
		// Text changes reach the inner view only here, when this view is next measured.
		if (outerText == null || !outerText.equals(getText())) {
			innerTextView.setText(getText());
			postInvalidate();
		}
		innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		innerTextView.setLayoutParams(params);
	}
}

/*
 * Reads a border thickness and two ring colours from XML attributes. onDraw draws the outer ring
 * first and the inner ring just inside it, each ring taking one thickness off the radius. The
 * image is then drawn clipped to the circle that remains.
 */
package com.torrotec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrotec.StyleableIds;

/**
 * Round avatar: the image is clipped to a circle, with an optional inner and outer border ring
 * (roundedimageview attributes; a colour of 0 leaves its ring out).
 */
public class RoundImageView extends ImageView {
	private int borderThickness = 0;
	private int insideColor = 0;
	private int outsideColor = 0;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.roundedimageview);
		borderThickness = a.getDimensionPixelSize(StyleableIds.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(StyleableIds.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(StyleableIds.roundedimageview_border_outside_color, 0);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For example, a 100x80 view with thickness 4 and both colours set gives radius 40. The
		// outer ring covers 36 to 40 and the inner ring 32 to 36, so the image is clipped to
		// radius 32.
		float radius = Math.min(cx, cy);
		if (outsideColor != 0) {
			drawRing(canvas, cx, cy, radius, outsideColor);
			radius -= borderThickness;
		}
		if (insideColor != 0) {
			drawRing(canvas, cx, cy, radius, insideColor);
			radius -= borderThickness;
		}
		// When the rings use up the whole radius, no image is drawn.
		if (radius <= 0) {
			return;
		}
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// The save and restore keep the circular clip from affecting anything drawn after this
		// view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}

	private void drawRing(Canvas canvas, float cx, float cy, float outerRadius, int color) {
		if (borderThickness <= 0) {
			return;
		}
		borderPaint.setColor(color);
		borderPaint.setStrokeWidth(borderThickness);
		// A stroke is centred on its circle, so drawing half a thickness inside outerRadius keeps
		// the ring within it.
		canvas.drawCircle(cx, cy, outerRadius - borderThickness / 2f, borderPaint);
	}
}

/*
 * Draws a circular progress indicator: a full ring in circleColor, and a progress arc or pie in
 * progressColor. For the ring style it also draws a centred percentage. Colors, sizes, max, text
 * visibility and style come from XML attributes with defaults, or from the constructor that takes
 * a type. setProgress and setMax are synchronized and setProgress calls postInvalidate, so
 * progress can be set from a non-UI thread. Style 0 draws a stroked arc, style 1 a filled sector,
 * and any other style draws only the ring with no text.
 */
package com.torrotec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torrotec.StyleableIds;

/**
 * 自定义圆形进度条.</br>
 */

public class RoundProgressBar extends View {

	// 画笔对象
	private Paint paint = new Paint();
	// 圆环的颜色
	private int circleColor;
	// 圆环进度的颜色
	private int progressColor;
	// 中间进度百分比的字符串的颜色
	private int textColor;
	// 中间进度百分比的字符串的字体
	private float textSize;
	// 圆环的宽度
	private float roundWidth;
	// 最大进度
	private int max;
	// 当前进度
	private int progress;
	// 是否显示中间的进度
	private boolean showText;
	// 进度的风格，实心或者空心
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, int type) {
		// Chains through the attribute constructor with no attribute set, which fills in its
		// defaults; the assignments below then replace them, paint included.
		this(context, null);
		paint = new Paint();
		circleColor = Color.GRAY;
		progressColor = Color.rgb(58, 165, 218);
		textColor = Color.WHITE;
		textSize = 30;
		roundWidth = 10;
		max = 100;
		showText = true;
		style = type;
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.RoundProgressBar);
		circleColor = mTypedArray.getColor(StyleableIds.RoundProgressBar_roundColor, Color.RED);
		progressColor = mTypedArray.getColor(StyleableIds.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(StyleableIds.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(StyleableIds.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(StyleableIds.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(StyleableIds.RoundProgressBar_max, 100);
		showText = mTypedArray.getBoolean(StyleableIds.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(StyleableIds.RoundProgressBar_style, 0);

		// The TypedArray is recycled once its values are copied into fields.
		mTypedArray.recycle();
	}

	public int getCricleColor() {
		return circleColor;
	}

	public int getCricleProgressColor() {
		return progressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		int centre =  getWidth() / 2; // 获取圆心的x坐标
		// The centre x is half the width and is reused for y, so the circle is placed from the
		// width only. The radius is reduced by half the stroke so the ring stays inside: width 200
		// and roundWidth 10 give centre 100 and radius 95.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		Log.e("log", centre+"");
		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Example: progress 30 of max 200 gives 0.15, so 15%.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// The percentage shows only for style 0 and when showText is set.
		if (showText && percent >= 0 && style == 0) {
			// The text is centred across by its measured width; adding textSize / 2 to the
			// baseline roughly centres it vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint); // 画出进度百分比
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		// 设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(progressColor); // 设置进度的颜色
		// The arc's bounds are the ring's own circle, so the progress stroke lies on top of the
		// ring.
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre +radius); // 用于定义的圆弧的形状和大小的界限
		switch (style) {

		case 0:
			paint.setStyle(Paint.Style.STROKE);
			// Rotating 270 degrees makes the arc start at the top; the later 90-degree turn
			// completes 360 and leaves the canvas as before.
			canvas.rotate(270, centre, centre);
			// The sweep uses integer math: 30 of 200 gives 360 * 30 / 200 = 54 degrees. A max of 0
			// gives no sweep, so there is no division by zero.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
			canvas.rotate(90, centre, centre);
			break;
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0) {
				canvas.rotate(270, centre, centre);
				// useCenter true closes the arc through the centre, so with the fill style it is a
				// pie sector; zero progress skips drawing.
				canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);
				canvas.rotate(90, centre, centre);
			}
			break;
		default:
			break;
		}

	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.progressColor = cricleProgressColor;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		// Zero is accepted; onDraw then draws no arc.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped to max rather than rejected.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate schedules the redraw on the UI thread, so this call works from other
			// threads.
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	
}

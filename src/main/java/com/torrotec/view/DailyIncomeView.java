/*
 * Draws a line chart of daily income on a fixed six-by-six grid sized from the screen width.
 * setData takes the entries and a maximum, rounds the value per row up to whole cents and turns
 * each amount into a y offset in pointYs. onDraw then paints the grid, the value labels on the
 * left, the dates along the bottom and the line with ring markers. setData must run before any
 * entries can be drawn, because count, valuePerStep and pointYs are filled only there. The view
 * always asks for the screen width and the chart height plus 60dp, whatever the parent offers.
 */
package com.torrotec.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.torrotec.model.DailyIncome;
import com.torrotec.util.CommonUtil;

import java.text.DecimalFormat;

/**
 * 收益视图
 */
public class DailyIncomeView extends View {
	private DisplayMetrics displayMetrics;
	/**
	 * Y offset of each entry below originY, one per element of incomes; filled by setData and read
	 * by onDraw.
	 */
	private int[] pointYs = null;
	/**
	 * The chart area is the screen width minus 90dp, and its height is 0.6 of that width; originX
	 * and originY put its top-left corner 45dp in from the view's edges.
	 */
	private int chartWidth, chartHeight, screenWidth, originX, originY, measuredWidth, measuredHeight;
	private int columnWidth;
	private int rowHeight;
	/**
	 * Value that one grid row stands for, rounded up to whole cents.
	 */
	private float valuePerStep;
	private float maxValue = 0;
	private Paint gridPaint, linePaint, dotPaint, dotInnerPaint;
	private Rect textBounds = new Rect();
	private Context context;
	private DailyIncome[] incomes = null;
	/**
	 * Number of entries to plot; zero makes onDraw stop after the grid.
	 */
	private int count = 0;
	private DecimalFormat format = new DecimalFormat("0.00");

	public DailyIncomeView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DailyIncomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// Example: on a 1080 px screen where 90dp comes to 270 px, chartWidth is 810 and
		// chartHeight 486, so each column is 135 px and each row 81 px.
		chartWidth = screenWidth - CommonUtil.dpToPx(90);
		chartHeight = (int) (chartWidth * 0.6);
		columnWidth = chartWidth / (6);
		rowHeight = chartHeight / (6);
		originX = CommonUtil.dpToPx(45);
		originY = CommonUtil.dpToPx(45);
		measuredWidth = screenWidth;
		measuredHeight = chartHeight + CommonUtil.dpToPx(60);

		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(4);

		dotInnerPaint = new Paint();
		dotInnerPaint.setAntiAlias(true);
		dotInnerPaint.setColor(Color.WHITE);
		dotInnerPaint.setStrokeWidth(2);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.RED);
		dotPaint.setStrokeWidth(2);
	}

	public void setData(DailyIncome[] incomes, float maxValue) {
		this.incomes = incomes;
		if (this.incomes == null) {
			count = 0;
			return;
		}
		// A null or empty array sets count to 0, so onDraw draws only the grid.
		count = incomes.length;
		if (count == 0) {
			return;
		}
		// Splits the maximum across six rows, then rounds up to the next 0.01: a maximum of 100
		// gives 16.666, which is 1666.67 hundredths, ceil 1667, so the step is 16.67.
		valuePerStep = (maxValue / (6));
		valuePerStep = (int) Math.ceil(valuePerStep / 0.01f) * 0.01f;
		// The top of the scale is six whole steps, so it can sit slightly above the maximum passed
		// in, as 100.02 for 100.
		this.maxValue = valuePerStep * (6);

		pointYs = new int[count];
		for (int i = 0; i < count; i++) {
			// Amount in steps times rowHeight is its height above the chart bottom; subtracting
			// from chartHeight turns it into a downward offset. For example, 50 with a step of
			// 16.67 and rows of 81 px is 2.999 steps, 242 px up, so the offset is 486 - 242 = 244.
			float changeValueToStep = Float.valueOf(incomes[i].getMoney()) / valuePerStep;
			pointYs[i] = chartHeight - (int) (changeValueToStep * rowHeight);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		gridPaint.setColor(Color.GRAY);
		// 网格线
		for (int i = 0; i < (6 + 1); i++) {
			// Seven horizontal and seven vertical lines bound the six rows and six columns; each
			// pass draws one line of each.
			canvas.drawLine(originX, originY + i * rowHeight, originX + chartWidth, originY + i
					* rowHeight, gridPaint);
			canvas.drawLine(originX + i * columnWidth, originY, originX + i * columnWidth, originY
					+ chartHeight, gridPaint);
		}

		// Without entries there is no scale, so labels, line and markers are all skipped.
		if (count == 0) {
			Log.v("tang", "暂无收益");
			return;
		}
		gridPaint.setColor(Color.GRAY);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;
		// Text size scales with screen density: density 3 gives 3 / 1.5 * 16 = 32 px.
		gridPaint.setTextSize(density / 1.5f * 16);// 设置字体大小
		// 左边居中
		for (int i = 1; i < (6 + 1); i++) {
			// Labels start at i = 1, so the bottom line carries no value. Label i sits on the line
			// i rows above the bottom, right-aligned 5dp left of the chart and moved down by half
			// its height to centre it on the line.
			String text = format.format(i * valuePerStep);
			gridPaint.getTextBounds(text, 0, text.length(), textBounds);
			canvas.drawText(text, originX - textBounds.width() - CommonUtil.dpToPx(5), originY
					+ chartHeight - i * rowHeight + textBounds.height() / 2, gridPaint);
		}
		// 下面对齐
		for (int i = 0; i < count; i++) {
			String incomeString = incomes[i].getDate();
			gridPaint.getTextBounds(incomeString, 0, incomeString.length(), textBounds);// 获取文字显示范围
			// Each date is centred under grid column i, which is the same x used for that entry's
			// point.
			canvas.drawText(incomeString, originX - textBounds.width() / 2 + i * columnWidth,
					originY + chartHeight + textBounds.height() + 8, gridPaint); // 在坐标轴下面显示日期
		}

		// One entry has no segment to draw, so only its marker is painted.
		if (count == 1) {
			canvas.drawCircle(originX, originY + pointYs[0], 9, dotPaint);
			canvas.drawCircle(originX, originY + pointYs[0], 5, dotInnerPaint);
			return;
		}

		// Segments are drawn before the markers so that each white-centred ring covers the line
		// ends.
		for (int i = 1; i < count; i++) {
			canvas.drawLine(originX + (i - 1) * columnWidth, originY + pointYs[i - 1], originX + i
					* columnWidth, originY + pointYs[i], linePaint);
		}
		// Each marker is a red circle of radius 9 with a white circle of radius 5 on top, which
		// leaves a red ring.
		canvas.drawCircle(originX, originY + pointYs[0], 9, dotPaint);
		canvas.drawCircle(originX, originY + pointYs[0], 5, dotInnerPaint);
		for (int i = 1; i < count; i++) {
			canvas.drawCircle(originX + (i) * columnWidth, originY + pointYs[i], 9, dotPaint);
			canvas.drawCircle(originX + (i) * columnWidth, originY + pointYs[i], 5, dotInnerPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored and the size comes from init, so the view asks for the
		// full screen width even inside a narrower parent.
		setMeasuredDimension(measuredWidth, measuredHeight); // 设置本视图的最终尺寸
	}
}

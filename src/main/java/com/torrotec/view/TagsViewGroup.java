/*
 * Arranges children in rows like word-wrapped tags. onMeasure lets each child take its natural
 * size. onLayout then walks the children in order, placing each after the previous one and
 * starting a new row when the running width passes the group's width.
 */
package com.torrotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签
 */
public class TagsViewGroup extends ViewGroup {
	public TagsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = this.getChildCount();
		int currentLeft = 0;
		int row = 0;
		int childLeft = 0;
		int childTop = 0;
		int childRight = 0;
		int childBottom = 0;
		int measuredWidth, measuredHeight;
		for (int i = 0; i < childCount; i++) {
			final View childView = this.getChildAt(i);
			final int width = childView.getMeasuredWidth();
			final int height = childView.getMeasuredHeight();
			// Each child takes its width plus 20 px, and each row is the child's height plus 30
			// px; the child sits at the right end of its slot, which leaves the 20 px gap on its
			// left.
			measuredWidth = width + 20;
			measuredHeight = height + 30;
			currentLeft += measuredWidth;
			childBottom = t + measuredHeight * row + 30 + height;

			if (row == 0) {
				// Row 0 starts 30 px below the top: a 40 px child spans 30 to 70.
				childBottom = 30 + height;
			} else {
				childBottom = measuredHeight * row + 30 + height;
			}

			// 超出右边界时换行
			if (currentLeft > r - l) {
				row++;
				currentLeft = 0;
				currentLeft += measuredWidth;

				if (row > 0) {
					// Row positions use the current child's height: with height 40, row 1 ends at
					// 70 + 30 + 40 = 140 and starts at 100.
					childBottom = measuredHeight * row + 30 + height;

				} else {
					childBottom = measuredHeight * row + 30 + height + t;

				}

			}

			childLeft = currentLeft - width;
			childRight = currentLeft;
			childTop = childBottom - height;

			childView.layout(childLeft, childTop, childRight, childBottom);

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			final View childView = this.getChildAt(i);
			// Children are measured with no size limit. The group's own size comes from
			// super.onMeasure and does not depend on them.
			childView.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

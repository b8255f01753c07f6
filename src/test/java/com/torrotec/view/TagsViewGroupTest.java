/*
 * Lays out a TagsViewGroup holding three fixed 100x40 children at 250x400 px and checks where each
 * child lands, relative to the group.
 */
package com.torrotec.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagsViewGroupTest {

    /** A tag of 100x40 px. */
    private static View tag(Context context) {
        return new View(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                setMeasuredDimension(100, 40);
            }
        };
    }

    @Test
    public void tagsFlowIntoRowsInsideTheGroupWhereverItSits() {
        Context context = RuntimeEnvironment.getApplication();
        TagsViewGroup group = new TagsViewGroup(context, null);
        for (int i = 0; i < 3; i++) {
            group.addView(tag(context));
        }
        group.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Same 250x400 size as measured, but offset to (50,70); child positions are relative to
        // the group, so the offset must not show up in them.
        group.layout(50, 70, 300, 470);

        // Two 120 px slots fit in 250 px; the third tag wraps to the second row.
        assertEquals(20, group.getChildAt(0).getLeft());
        assertEquals(30, group.getChildAt(0).getTop());
        assertEquals(140, group.getChildAt(1).getLeft());
        assertEquals(30, group.getChildAt(1).getTop());
        assertEquals(20, group.getChildAt(2).getLeft());
        assertEquals(100, group.getChildAt(2).getTop());
    }
}

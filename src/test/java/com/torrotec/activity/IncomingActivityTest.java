/*
 * Exercises the income screen against the test server. One test earns two install rewards for a
 * fresh user and opens the activity. It waits until the detail list has two rows and the chart
 * holds seven points, then checks the first row's text and the chart's maximum, and draws the
 * chart. The other test gives the chart view data, clears it with null and zero, draws it, and
 * checks that a directly built income reports zero daily money.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.DailyIncome;
import com.torrotec.model.UserSession;
import com.torrotec.view.DailyIncomeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class IncomingActivityTest extends ServerTestBase {

	/**
	 * Clears the shared session singleton so the logged-in user of one test does not carry into
	 * the next.
	 */
	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	@Test
	public void weeklyChartAndDetailListShowTheEarnings() {
		ServerUsers.earnInstalls(server, ServerUsers.loginNew(server, "income01", "收益用户"), 2);
		IncomingActivity activity = Robolectric.buildActivity(IncomingActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.incomingListView);
		DailyIncomeView chart = (DailyIncomeView) activity.findViewById(R.id.incomingView);
		// The list and the chart fill asynchronously from server replies, so the test polls; the
		// chart's private count field is read by reflection.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
				&& (Integer) ReflectionHelpers.getField(chart, "count") == 7);

		ListAdapter rows = list.getAdapter();
		View row = rows.getView(0, null, new FrameLayout(activity));
		assertEquals("安装奖励", ((TextView) row.findViewById(R.id.directionsTextView)).getText().toString());
		assertEquals("+2.0", ((TextView) row.findViewById(R.id.revenueAccountTextView)).getText().toString());
		// maxValue is a float, so it is compared with a tolerance of 0.001.
		assertEquals(4.02f, (Float) ReflectionHelpers.getField(chart, "maxValue"), 0.001f);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aClearedChartAndAnIncomeWithoutDailyAmountDoNotCrash() {
		DailyIncomeView chart = new DailyIncomeView(RuntimeEnvironment.getApplication());
		chart.setData(new DailyIncome[] { new DailyIncome("05-01", "1.00") }, 1);
		// null with a count of zero is the cleared state, and the draw after it must cope with
		// having no data.
		chart.setData(null, 0);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
		// The assertion expects zero although a second value was passed to the constructor, so the
		// daily amount does not come from that argument.
		assertEquals(0f, new DailyIncome("05-01", "1.00").getDayMoney(), 0f);
	}
}

package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.homepage.HomeFragment;
import com.torrotec.homepage.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The start path: splash, guide on a first launch, the main screen and its tabs. */
public class SplashActivityTest extends AppStartTestBase {

	private static Fragment shownFragment(MainActivity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheHomeTabWithTheCity() {
		Intent next = runSplash();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(CITY, next.getStringExtra("City"));

		MainActivity main = startAppFrom(next);
		assertEquals(CITY, MainActivity.getIntentExtras().getString("City"));
		assertTrue(shownFragment(main) instanceof HomeFragment);
		assertEquals(5, ((android.view.ViewGroup) main.findViewById(R.id.bottomLayout)).getChildCount());
	}

	@Test
	public void aPushTapOpensThePersonTabWithoutTheGuide() {
		markVersionSeen();
		MainActivity.startTab = 4;
		MainActivity main = startApp();
		assertTrue(shownFragment(main) instanceof PersonFragment);
		assertEquals(0, MainActivity.startTab);

		main.findViewById(R.id.homeTabView).performClick();
		assertTrue(shownFragment(main) instanceof HomeFragment);
	}

	@Test
	public void theRecordTabAsksALoggedOutUserToLogInFirst() {
		markVersionSeen();
		MainActivity main = startApp();
		main.findViewById(R.id.recordTabView).performClick();
		assertTrue(main.confirmDialog.isShowing());
		main.confirmDialog.findViewById(R.id.delete_confirm_yes).performClick();
		assertFalse(main.confirmDialog.isShowing());
		assertTrue(shownFragment(main) instanceof PersonFragment);
	}

	@Test
	public void withoutStorageTheSplashOnlyOffersToExit() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}
}

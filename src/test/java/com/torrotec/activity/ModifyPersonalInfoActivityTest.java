/*
 * Drives profile editing end to end. A user is registered on the test server and logged in, the
 * main screen's own-homepage tab is opened, and its edit button leads into the edit activity. Each
 * field is changed through its dialog or spinner, and the head photo comes from a faked camera
 * result. Save must finish the activity with a result. The user is then read back from the server
 * to confirm every field was stored, and the result is handed to the homepage fragment to check
 * the header and the session.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.homepage.MyHomepageFragment;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 6: editing the profile from the own homepage, with a head photo from the camera, then saving. */
public class ModifyPersonalInfoActivityTest extends AppStartTestBase {

	/**
	 * Clicks a row of the city chooser by building that row's view through the adapter, so the
	 * click listener gets a real view; position doubles as the id.
	 */
	private static void pickRow(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.cityChooseList);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void profileIsEditedWithAnUploadedHeadPhotoAndSaved() throws Exception {
		// Registers directly through the server API with the password encoded by NetUtils, and the
		// returned result object becomes the user that is logged in.
		KtvUser me = new KtvUser(new JSONObject(get("/user/registe?userName=editor01&nickName=" + enc("原来的名字")
				+ "&password=" + NetUtils.encodePassword("secret1") + "&gender=0")).optJSONObject("result"));
		// Clears stored credentials so the app start cannot pick up a different saved user.
		DownloadDao.getInstance(app()).clearUserInfo();
		UserSession.getInstance().login(me);
		markVersionSeen();
		MainActivity main = startApp();
		// The tab at index 4 hosts the homepage fragment; the loop keeps that instance so its
		// onActivityResult can be called at the end.
		main.selectTab(4);
		MyHomepageFragment page = null;
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MyHomepageFragment) {
				page = (MyHomepageFragment) f;
			}
		}
		main.findViewById(R.id.homepageRightBtn).performClick();
		// The edit screen is built from the intent the main activity tried to start, so it
		// receives the same extras.
		ModifyPersonalInfoActivity edit = Robolectric.buildActivity(ModifyPersonalInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("原来的名字", ((TextView) edit.findViewById(R.id.modifyNicknameTextView)).getText().toString());

		edit.findViewById(R.id.modifyNicknameLayout).performClick();
		Dialog nickname = ShadowDialog.getLatestDialog();
		((EditText) nickname.findViewById(R.id.nickNameInputEdit)).setText("新");
		nickname.findViewById(R.id.editorNickNameSubmitBtn).performClick();
		// A one-character nickname is rejected with this error text in the dialog, and the longer
		// name on the second try is accepted.
		assertEquals(edit.getString(R.string.nickNameErrorOneText),
				((TextView) nickname.findViewById(R.id.instructionsTextView)).getText().toString());
		((EditText) nickname.findViewById(R.id.nickNameInputEdit)).setText("新的名字");
		nickname.findViewById(R.id.editorNickNameSubmitBtn).performClick();

		edit.findViewById(R.id.modifyIntroLayout).performClick();
		Dialog intro = ShadowDialog.getLatestDialog();
		((EditText) intro.findViewById(R.id.briefIntroductionEdit)).setText("爱唱歌");
		intro.findViewById(R.id.briefIntroductionSaveBtn).performClick();

		((Spinner) edit.findViewById(R.id.modifyGenderSpinner)).setSelection(1);
		// The spinner reports its selection through its listener rather than at once, hence the
		// wait on sexIndex.
		waitFor(() -> edit.sexIndex == 1);

		edit.findViewById(R.id.modifyAreaLayout).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		// The same dialog takes two picks, one for each level, and the area text joins both with a
		// space.
		pickRow(cities, 0);
		pickRow(cities, 0);
		assertEquals("北京市 北京市", ((TextView) edit.findViewById(R.id.modifyAreaTextView)).getText().toString());

		// head photo from the camera: the picture is written where the camera was asked to put it
		edit.findViewById(R.id.modifyHeadImageView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.changePhotoCameraBtn).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The path comes from the output Uri the activity put into the capture intent, so the
		// activity later reads the very file written here.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes fixed bytes decoded from the Base64 text, using flag 0 (Base64.DEFAULT).
			out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
		}
		// Returning RESULT_OK for the capture request makes the activity process the written file;
		// headChanged turns true once that work is done.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> edit.headChanged);

		// Saving talks to the server, and the activity finishes with the nickname, a head-changed
		// flag and the new head image URL as extras.
		edit.findViewById(R.id.modifySaveButton).performClick();
		waitFor(edit::isFinishing);
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("新的名字", result.getStringExtra("NickName"));
		assertTrue(result.getBooleanExtra("bChangedHeadBg", false));

		// Reads the profile back with the uid and password, showing each field reached the server
		// and that the returned head URL matches the stored one.
		JSONObject saved = new JSONObject(get("/user/GetUserInfo?uidx=" + me.uid + "&password=" + me.password))
				.getJSONObject("result");
		assertEquals("新的名字", saved.getString("nickName"));
		assertEquals("爱唱歌", saved.getString("signature"));
		assertEquals(1, saved.getInt("gender"));
		assertEquals("北京市", saved.getString("city"));
		assertEquals(result.getStringExtra("newHeadImageUrl"), saved.getString("headphoto"));

		// The fragment is handed the result with request code 1001 directly, so the header text
		// and the session gender can be checked.
		page.onActivityResult(1001, Activity.RESULT_OK, result);
		assertEquals("新的名字", ((TextView) main.findViewById(R.id.homepageUserNickname)).getText().toString());
		assertEquals(1, UserSession.getInstance().getGender());
	}
}

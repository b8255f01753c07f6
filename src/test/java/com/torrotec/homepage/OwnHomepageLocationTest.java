/*
 * Clears the district property so the start location has only a province and a city, then
 * registers a user and logs in on the login tab. It then polls the server's record of the user
 * until it shows CITY, and checks that PROVINCE was stored too.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;

import com.torrotec.AppStartTestBase;
import com.torrotec.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The own homepage reports the start location (the location stand-in's fix, here without a district) to the server. */
public class OwnHomepageLocationTest extends AppStartTestBase {

	@Test
	public void loggingInReportsTheStartCityEvenWithoutADistrict() throws Exception {
		System.clearProperty("torrotec.location.district");
		int uid = register("locate01", "定位用户", "secret1");
		markVersionSeen();
		MainActivity main = startApp();
		logIn(main, "locate01", "secret1");

		waitFor(() -> CITY.equals(user(uid).optString("city")));
		assertEquals(PROVINCE, user(uid).optString("province"));
	}

	/**
	 * Reads the user as viewer 0 sees it and turns failures into AssertionError, so it can be
	 * called inside the wait lambda.
	 */
	private JSONObject user(int uid) {
		try {
			return new JSONObject(get("/user/getUserByTa?uidx=0&buidx=" + uid)).getJSONObject("result");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

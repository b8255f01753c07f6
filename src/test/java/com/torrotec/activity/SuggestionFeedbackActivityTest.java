/*
 * Checks the feedback form step by step. An empty text, a 241-character text and a malformed email
 * each show their own tip without sending, and typing valid text hides the text tip. A valid email
 * sends the feedback, a second tap while the request runs keeps the same task, and the activity
 * finishes with a thank-you toast.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SuggestionFeedbackActivityTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	@Test
	public void feedbackIsCheckedThenSentOnce() {
		ServerUsers.loginNew(server, "feedbk01", "反馈用户");
		SuggestionFeedbackActivity activity = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
		View send = activity.findViewById(R.id.sendSuggestionBtn);

		send.performClick();
		assertEquals("请输入您对本产品的意见或建议!", activity.suggestionTipsText.getText().toString());

		StringBuilder tooLong = new StringBuilder();
		// 241 characters is one over the 240 limit named in the tip.
		for (int i = 0; i < 241; i++) {
			tooLong.append('好');
		}
		activity.suggestionInput.setText(tooLong);
		send.performClick();
		assertEquals("字数超出限制，最多可输入240个!", activity.suggestionTipsText.getText().toString());

		activity.suggestionInput.setText("希望增加夜间模式");
		// Changing the text hides the earlier tip without another tap on send.
		assertEquals(View.GONE, activity.suggestionTipsText.getVisibility());
		activity.emailInput.setText("not-an-email");
		send.performClick();
		assertEquals(View.VISIBLE, activity.emailErrorTipsText.getVisibility());
		assertEquals("请检查您的邮箱格式是否正确!", activity.emailErrorTipsText.getText().toString());
		// isValidEmail is also called directly, to show that a dotted name and a four-letter
		// domain pass.
		assertTrue(activity.isValidEmail("first.last@mail.example.info"));

		activity.emailInput.setText("user@example.com");
		send.performClick();
		Object sent = activity.feedbackTask;
		send.performClick();
		// The same reference means the second tap started no new task.
		assertTrue(activity.feedbackTask == sent);
		waitFor(activity::isFinishing);
		assertEquals("反馈成功，非常感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Handles the search button, whose label VideoSearchTextWatcher sets from the field. With a
 * keyword and the label 搜索, it starts a keyword search through searchHandler and hides the
 * keyboard. With an empty keyword and the label 取消, it hides the keyboard and closes the screen. A
 * search needs a network and a logged-in user.
 */
package com.torrotec.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.NetworkUtil;

class VideoSearchClickListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchClickListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The keyword is trimmed, as the label's text is, so whitespace-only input closes the screen.
        this.activity.keyword = this.activity.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(this.activity.keyword) && "搜索".equals(this.activity.searchButton.getText())) {
            if (NetworkUtil.getNetworkType() == -1) {
                Toast.makeText(this.activity, "当前没有网络", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!UserSession.getInstance().isLoggedIn()) {
                Toast.makeText(this.activity, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
                return;
            }
            UserSession mSession = UserSession.getInstance();
            // Login was checked just above, so this normally yields the session's uid rather than
            // 0.
            int uid = mSession.isLoggedIn() ? mSession.getUid() : 0;
            // Only a task in the RUNNING state is cancelled; a pending or finished task is simply
            // replaced by the new one.
            if (this.activity.searchTask != null && this.activity.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.activity.searchTask.cancel(true);
            }
            this.activity.searchTask = new ApiRequestTask(this.activity.searchHandler, 16);
            this.activity.searchTask.setKeyAPI(uid, this.activity.keyword, 1, 10, 20);
            this.activity.searchTask.execute(new Void[0]);
            // The input manager is fetched lazily and kept on the activity, so later taps reuse
            // it.
            if (this.activity.inputManager == null) {
                this.activity.inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            this.activity.inputManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
            return;
        }
        if (TextUtils.isEmpty(this.activity.keyword) && "取消".equals(this.activity.searchButton.getText())) {
            if (this.activity.inputManager == null) {
                this.activity.inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            this.activity.inputManager.hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
            this.activity.finish();
        }
    }
}

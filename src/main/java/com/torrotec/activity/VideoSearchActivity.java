/*
 * Runs the keyword search screen: refresh gestures on the result list send search requests for the
 * current keyword, and results arrive on searchHandler. showResults appends results to the list
 * given to MessageAdapter, shows or hides a no-result tip, records the keyword in history and
 * queues a delayed message on delayHandler. Search history is stored one entry per line in
 * historysearch.dat under the cache folder. loadHistory reads it in onCreate to feed the
 * auto-complete box, and saveHistory rewrites it in onDestroy. Playback in the list stops on pause
 * and restarts on resume or window focus, and counts returned by the details screen are applied in
 * onActivityResult.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.MessageAdapter;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.PlaybackHelper;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 视频搜索界面
 */
public class VideoSearchActivity extends Activity implements
		HeaderRefreshListener, FooterRefreshListener {

	Button searchButton;
	private TextView clearText;
	private ListView resultList = null;
	ArrayList results = null;
	MessageAdapter resultAdapter = null;
	ApiRequestTask searchTask = null;
	InputMethodManager inputManager = null;
	PullToRefreshView resultRefresh = null;

	String keyword = "";
	private TextView noResultText = null;
	private ArrayList<String> historyList = null; // 搜索历史列表
    /**
     * Suggestions come from the saved search history bound in setupHistoryAdapter.
     */
    AutoCompleteTextView searchInput = null; // 自动联想文本框

	Handler searchHandler = new VideoSearchResultHandler(this);
	private Handler delayHandler = new VideoSearchAutoPlayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		setContentView(R.layout.video_search_layout);

		resultRefresh = (PullToRefreshView) this.findViewById(R.id.searchResultPullToRefreshView);
		resultRefresh.setHeaderRefreshListener(this);
		resultRefresh.setFooterRefreshListener(this);

		searchInput = (AutoCompleteTextView) this.findViewById(R.id.searchInputTextView);
		searchButton = (Button) this.findViewById(R.id.rightButton);
		clearText = (TextView) this.findViewById(R.id.clearTextView);
		resultList = (ListView) this.findViewById(R.id.searchResultListView);
		noResultText = (TextView) this.findViewById(R.id.searchNoResultTextView);

		results = new ArrayList();
		resultAdapter = new MessageAdapter(this);
		resultAdapter.setItems(results);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(resultAdapter);
		resultRefresh.setPreHeaderRefreshListener(resultAdapter);
		resultRefresh.setPreFooterRefreshListener(resultAdapter);

		searchInput.addTextChangedListener(new VideoSearchTextWatcher(this));
		clearText.setOnClickListener(new VideoSearchClearListener(this));
		searchButton.setOnClickListener(new VideoSearchClickListener(this));

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		historyList = new ArrayList<String>();
		this.loadHistory();
		this.setupHistoryAdapter();
	}

	/**
	 * 添加搜索历史
	 * 
	 * @param keyword
	 */
	private void addHistory(String keyword) {
		// Empty or null keywords are ignored and an existing one is not added twice. The
		// suggestion adapter is not rebound here, so new keywords show up only after saveHistory
		// and a later onCreate reload them.
		if (!TextUtils.isEmpty(keyword)) {
			if (!historyList.isEmpty()) {
				if (!historyList.contains(keyword)) {
					historyList.add(keyword);
				}
			} else {
				historyList.add(keyword);
			}
		}
	}

	/**
	 * 显示搜索结果
	 * 
	 * @param newMessages
	 */
	void showResults(ArrayList newMessages) {
		// A screen with no results and an empty or null batch shows the tip; any other case hides
		// it, appends the batch and records the keyword.
		if (results.size() <= 0 && (newMessages == null || newMessages.isEmpty())) { // 结果集为空
			resultAdapter.setItems(results);
			resultAdapter.notifyDataSetChanged();
			noResultText.setText(getResources().getString(
					R.string.searchNoResultTipsText));
			noResultText.setVisibility(View.VISIBLE);
		} else {
			noResultText.setVisibility(View.GONE);
			// A null batch after results keeps the listed results.
			if (newMessages != null) {
				results.addAll(newMessages);
			}
			resultAdapter.setItems(results);
			resultAdapter.notifyDataSetChanged();
			this.addHistory(keyword);

			// 延迟200毫秒发送消息
			Message msg = Message.obtain(delayHandler);
			// The message has no what value set, so it arrives with what 0.
			delayHandler.sendMessageDelayed(msg, 200);
		}
	}

	/**
	 * 设置自动联想匹配适配器
	 */
	private void setupHistoryAdapter() {
		int length = historyList.size();
		// With no history, neither an adapter nor an item listener is set on the search box.
		if (length > 0) {
			String[] list = historyList.toArray(new String[length]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.auto_complete_textview_item, list);
			searchInput.setAdapter(adapter);
			// A threshold of 1 offers suggestions from the first typed character.
			searchInput.setThreshold(1);

			this.searchInput.setOnItemClickListener(new SearchItemClickListener(this));
		}
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHistory() {
		// Same path as saveHistory, so the two calls round-trip the list.
		String path = CommonUtil.getFolderPath("cache/search_cache/");
		path = path + "historysearch.dat";
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)));
				String str = null;
				if (historyList != null) {
					// Each line becomes one entry; on a read error the list keeps what was read so
					// far, and the reader is closed in finally.
					historyList.clear();
					while ((str = reader.readLine()) != null) {
						historyList.add(str);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if(reader != null){
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(boolean isReset) {
		// Does nothing until a keyword is set; otherwise restarts at page 1 with page size 10,
		// tagged 16 for searchHandler.
		if (!TextUtils.isEmpty(keyword)) {
			CommonUtil.cancelTask(searchTask);
			searchTask = new ApiRequestTask(searchHandler, 16);
			searchTask.setKeyAPI(0, keyword, 1, 10, 20);
			searchTask.execute();
		}
	}

	@Override
	public void onFooterRefresh() {
		if (!TextUtils.isEmpty(keyword)) {
			CommonUtil.cancelTask(searchTask);
			searchTask = new ApiRequestTask(searchHandler, 16);
			// Page is the loaded result count plus one: 10 results gives page 11.
			int page = results.size() + 1;
			searchTask.setKeyAPI(0, keyword, page, 10, 19);
			searchTask.execute();
		}
	}

	/**
	 * 保存历史记录
	 */
	public void saveHistory() {
		// History is written only while external storage is mounted; otherwise the current list is
		// not saved.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = CommonUtil.getFolderPath("cache/search_cache/");
			path = path + "historysearch.dat";
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				// The old file is removed and rewritten in full, so entries removed from the list
				// also disappear from disk.
				file.delete();
			}

			file = new File(path);
			BufferedWriter osw = null;
			try {
				osw = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(file)));
				for (String item : historyList) {
					try {
						osw.write(item);
						// CRLF endings are accepted by readLine in loadHistory; a failed write is
						// logged and the loop moves on to the next entry.
						osw.write("\r\n");
						osw.flush();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally{
				try {
					if(osw != null){
						osw.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1099 with RESULT_OK and data carries the counts set by VideoDetailsActivity
		// on back; a missing extra reads as 0.
		if (data != null && requestCode == 1099 && resultCode == RESULT_OK) {
			if (resultAdapter != null) {
				resultAdapter.updateCounts(data.getIntExtra("nVid", 0), 
						data.getIntExtra("comNum", 0), 
						data.getIntExtra("nGoodNum", 0),
						data.getIntExtra("nPraiseCount", 0)
				);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves history when the screen goes away, after the framework teardown in
		// super.onDestroy.
		this.saveHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing video before releasing the playback helper, so nothing keeps playing
		// while the screen is hidden.
		PlayerManager playerManager = PlayerManager.getInstance();
		if(playerManager.isPlaying()) {
			playerManager.stop();
		}
		PlaybackHelper.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads thumbnails, applies the current sponsor setting and resumes playback each time
		// the screen returns.
		resultAdapter.showThumbImages();
		resultAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
		resultAdapter.resumePlayback();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && resultAdapter != null) {
			// autoPlayMode 0 plays on Wi-Fi only (resumePlayback checks), 1 on any network; other values start nothing.
			if(CommonUtil.autoPlayMode == 0) {
				resultAdapter.resumePlayback();
			} else if(1 == CommonUtil.autoPlayMode) {
				resultAdapter.playVisibleVideo();
			}
		}
	}
}

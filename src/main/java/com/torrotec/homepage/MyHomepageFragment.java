/*
 * Shows the logged-in user's profile page: a header with photo, nickname, follow, fan and wallet
 * figures sits above four switchable lists of videos, comments, likes and news. Each list is
 * filled by an ApiRequestTask built with a numeric code. The reply comes back through a Handler
 * and is appended to the matching ArrayList, the adapter is re-bound, and the PullToRefreshView is
 * told the load finished. Pull-down reloads the user record and the first page of the visible tab,
 * pull-up asks for the next page, and tab clicks fetch a tab's first page when switching to it.
 * Edits made in child activities come back through onActivityResult and patch the header and the
 * cached video items in place.
 */
package com.torrotec.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.activity.ExchangeWithdrawalActivity;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.ModifyPersonalInfoActivity;
import com.torrotec.activity.PeopleListActivity;
import com.torrotec.activity.SettingActivity;
import com.torrotec.adapter.CommentListAdapter;
import com.torrotec.adapter.VideoAdapter;
import com.torrotec.model.KtvUser;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoComment;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;
import com.torrotec.view.RoundImageView;
import com.torrotec.view.StrokeTextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Profile page with four tabs (0 videos, 1 comments, 2 likes, 3 news), each a PullToRefreshView
 * with its own list, adapter and ApiRequestTask. Every task posts to resultHandler
 * (homepage.VideoListHandler), whose message code decides which list or view gets the result.
 */
public class MyHomepageFragment extends Fragment implements
		FooterRefreshListener, HeaderRefreshListener {

	private View rootView = null;
	private TextView leftTitleButton = null;
	private View headView = null;
	private RelativeLayout personalInfoLayout = null;
	private TextView titleText = null;
	private Button rightTitleButton = null;
	private RoundImageView userHeadPhoto = null;
	private StrokeTextView nicknameText = null;
	private TextView phoneModelText = null;
	private TextView onlineStatusText = null;
	private Button editButton = null;
	private TextView focusText = null;
	private TextView fansText = null;
	private TextView revenueText = null;
	private TextView withdrawalText = null;
	private ImageView backgroundImage = null;
	private RelativeLayout videoTabLayout = null;
	private RelativeLayout commentTabLayout = null;
	private RelativeLayout heartTabLayout = null;
	private RelativeLayout newsTabLayout = null;
	TextView videosCountText = null;
	TextView commentsCountText = null;
	private TextView heartsCountText = null;
	private TextView newsCountText = null;
	/**
	 * Index of the visible tab, 0 to 3. It decides which list onFooterRefresh and onHeaderRefresh
	 * load, and whether the auto-play and download hooks act at all.
	 */
	int currentTab = 0;
	PullToRefreshView videoRefreshView = null;
	PullToRefreshView commentRefreshView = null;
	PullToRefreshView praiseRefreshView = null;
	PullToRefreshView newsRefreshView = null;
	private ListView videoListView = null;
	VideoAdapter videoAdapter = null;
	private ListView commentListView = null;
	private ListView praiseListView = null;
	private ListView newsListView = null;
	CommentListAdapter commentAdapter = null;
	CommentListAdapter praiseAdapter = null;
	CommentListAdapter newsAdapter = null;
	/**
	 * Raw lists owned here and handed by reference to the adapters. They are created in
	 * onCreateView, so the append, reload and refresh methods must not run before the view exists.
	 */
	ArrayList videoList = null;
	ArrayList commentList = null;
	ArrayList praiseList = null;
	ArrayList newsList = null;
	/**
	 * Profile shown in the header. It is set by setUser, by the paiUser argument or by a
	 * successful code-14 reply. The click listeners, onHeaderRefresh and onActivityResult read its
	 * fields directly, so it must be set before they run.
	 */
	KtvUser user = null;
	private ApiRequestTask videoTask = null;
	private ApiRequestTask locationTask = null;
	private ApiRequestTask commentTask = null;
	private ApiRequestTask praiseTask = null;
	private ApiRequestTask newsTask = null;
	private ApiRequestTask userInfoTask = null;// 用户新消息统计
	/**
	 * Recreated by each showPasswordErrorDialog call and kept here so the button listeners can
	 * dismiss it.
	 */
	Dialog passwordErrorDialog = null;
	DownloadDao videoCache = null;

	/**
	 * Resets all four tab backgrounds to the normal drawable and darkens only the count text of
	 * the chosen index. The selected background is applied afterwards by showTab, so calling this
	 * alone leaves no tab drawn as selected.
	 */
	private void highlightTab(int index) {
		videoTabLayout.setBackgroundResource(R.drawable.tab_bg_nor);
		videosCountText.setTextColor(getResources().getColor(
				index == 0 ? R.color.black : R.color.text_light_gray));

		commentTabLayout.setBackgroundResource(R.drawable.tab_bg_nor);
		commentsCountText.setTextColor(getResources().getColor(
				index == 1 ? R.color.black : R.color.text_light_gray));

		heartTabLayout.setBackgroundResource(R.drawable.tab_bg_nor);
		heartsCountText.setTextColor(getResources().getColor(
				index == 2 ? R.color.black : R.color.text_light_gray));

		newsTabLayout.setBackgroundResource(R.drawable.tab_bg_nor);
		newsCountText.setTextColor(getResources().getColor(
				index == 3 ? R.color.black : R.color.text_light_gray));
	}

	/**
	 * Hides all four lists first, so exactly one is visible, with the header, after a valid
	 * index. Any other index leaves all four hidden.
	 */
	private void showTab(int index) {
		highlightTab(index);

		videoRefreshView.setVisibility(View.GONE);
		commentRefreshView.setVisibility(View.GONE);
		praiseRefreshView.setVisibility(View.GONE);
		newsRefreshView.setVisibility(View.GONE);

		// The one header view moves to the list that is shown, so it has one parent.
		videoListView.removeHeaderView(headView);
		commentListView.removeHeaderView(headView);
		praiseListView.removeHeaderView(headView);
		newsListView.removeHeaderView(headView);

		switch (index) {
		case 0:

			videoTabLayout
					.setBackgroundResource(R.drawable.tab_bg_2column_selected);
			videoRefreshView.setVisibility(View.VISIBLE);
			videoListView.addHeaderView(headView, null, false);
			break;

		case 1:

			commentTabLayout
					.setBackgroundResource(R.drawable.tab_bg_2column_selected);
			commentRefreshView.setVisibility(View.VISIBLE);
			commentListView.addHeaderView(headView, null, false);
			break;

		case 2:

			heartTabLayout
					.setBackgroundResource(R.drawable.tab_bg_2column_selected);
			praiseRefreshView.setVisibility(View.VISIBLE);
			praiseListView.addHeaderView(headView, null, false);
			break;

		case 3:

			newsTabLayout
					.setBackgroundResource(R.drawable.tab_bg_2column_selected);
			newsRefreshView.setVisibility(View.VISIBLE);
			newsListView.addHeaderView(headView, null, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs only for a logged-in session. It cancels any earlier video request and asks for the
	 * first page (start 1, size 10) of the user's own videos, passing the uid twice. Nothing is
	 * cleared here, so callers clear videoList first when they want a fresh list.
	 */
	private void loadVideoList() {
		if (accountManager.isLoggedIn()) {
			CommonUtil.cancelTask(videoTask);
			videoTask = new ApiRequestTask(resultHandler, 3);
			videoTask.setLoginUserPageAPI(accountManager.getUid(),
					accountManager.getUid(), 1, 10, 0x14);
			videoTask.execute();
		}
	}

	/**
	 * Package-level static bridges to the private methods of the same name, so other classes in
	 * this package can drive the tabs with the fragment passed as owner.
	 */
	static void highlightTab(MyHomepageFragment owner, int index) {
		owner.highlightTab(index);
	}

	static void showTab(MyHomepageFragment owner, int index) {
		owner.showTab(index);
	}

	static void loadTabData(MyHomepageFragment owner, int index) {
		owner.loadTabData(index);
	}

	/**
	 * Starts the first-page request for tabs 1 to 3, cancelling a running request of the same tab
	 * so only one is in flight. Index 0 and unknown values do nothing, since the video list is
	 * loaded by loadVideoList. Each task carries the code (7, 10 or 11) that the result handler
	 * uses to route its reply.
	 */
	private void loadTabData(int index) {
		switch (index) {
		case 1:

			if (commentTask != null
					&& commentTask.getStatus() == AsyncTask.Status.RUNNING) {
				commentTask.cancel(true);
			}
			commentTask = new ApiRequestTask(resultHandler, 7);
			commentTask.setUserAPI(accountManager.getUid(), 0, 20, 0x14);

			commentTask.execute();
			break;

		case 2:

			if (praiseTask != null && praiseTask.getStatus() == AsyncTask.Status.RUNNING) {
				praiseTask.cancel(true);
			}
			praiseTask = new ApiRequestTask(resultHandler, 10);
			praiseTask.setUserPageAPI(accountManager.getUid(), 0, 20, 0x14);
			praiseTask.execute();
			break;

		case 3:

			if (newsTask != null && newsTask.getStatus() == AsyncTask.Status.RUNNING) {
				newsTask.cancel(true);
			}
			newsTask = new ApiRequestTask(resultHandler, 11);
			newsTask.setPageAPI(accountManager.getUid(), 0, 20, 0x14);
			newsTask.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Appends to the existing list rather than replacing it, so callers that want a fresh page
	 * must clear videoList first, as reload and refreshVideos do. When both lists are empty, or no
	 * list arrived, the adapter is only re-bound.
	 */
	void appendVideos(ArrayList arrayList) {
		if (arrayList != null && (videoList.size() > 0 || !arrayList.isEmpty())) {
			videoList.addAll(arrayList);
			videoAdapter.setVideos(videoList);
			videoAdapter.notifyDataSetChanged();

			// 延时0.2秒发送消息
			Message msg = Message.obtain(listHandler);
			listHandler.sendMessageDelayed(msg, 200);
		} else {
			videoAdapter.setVideos(videoList);
			videoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same append rule as appendVideos, for the comment list and without the playback step.
	 * appendPraises and appendNews below repeat it for their own lists.
	 */
	void appendComments(ArrayList arrayList) {
		if (arrayList != null && (commentList.size() > 0 || !arrayList.isEmpty())) {
			commentList.addAll(arrayList);
			commentAdapter.setComments(commentList);
			commentAdapter.notifyDataSetChanged();
		} else {
			commentAdapter.setComments(commentList);
			commentAdapter.notifyDataSetChanged();
		}
	}

	void appendPraises(ArrayList arrayList) {
		if (arrayList != null && (praiseList.size() > 0 || !arrayList.isEmpty())) {
			praiseList.addAll(arrayList);
			praiseAdapter.setComments(praiseList);
			praiseAdapter.notifyDataSetChanged();
		} else {
			praiseAdapter.setComments(praiseList);
			praiseAdapter.notifyDataSetChanged();
		}
	}

	void appendNews(ArrayList arrayList) {
		if (arrayList != null && (newsList.size() > 0 || !arrayList.isEmpty())) {
			newsList.addAll(arrayList);
			newsAdapter.setComments(newsList);
			newsAdapter.notifyDataSetChanged();
		} else {
			newsAdapter.setComments(newsList);
			newsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上报用户地址
	 */
	private void reportLocation() {

		// Nothing is reported without a session or when the session is not logged in.
		if (accountManager != null && accountManager.isLoggedIn()) {
			String province = "";
			String city = "";
			String district = "";
			double lat = 0;
			double lon = 0;

			// Location extras handed to MainActivity take priority. Only when there are none does
			// it fall back to the values stored in the session, and in that case district stays
			// empty. A missing latitude or longitude extra reads as 0.
			Bundle bundle = MainActivity.getIntentExtras();
			if (bundle != null) {
				province = bundle.getString("Province");
				city = bundle.getString("City");
				district = bundle.getString("District", "");
				lat = bundle.getDouble("Latitude");
				lon = bundle.getDouble("Longitude");
			} else if (accountManager != null) {
				province = accountManager.getProvince();
				city = accountManager.getCity();
				lat = accountManager.getLatitude();
				lon = accountManager.getLongitude();
			}

			String phoneModel = CommonUtil.getPhoneModel();

			CommonUtil.cancelTask(locationTask);
			// Built with a null handler and code 5, so nothing in this class receives its reply.
			locationTask = new ApiRequestTask(null, 5);
			locationTask.setReportLocationAPI(accountManager.getUid(),
					province, city, district, phoneModel, lon, lat);

			locationTask.execute();
		}
	}

	/**
	 * Receives the delayed message posted by appendVideos. The message content is ignored, and
	 * each delivery just resumes playback in the video adapter.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			videoAdapter.resumePlayback();
		}
	};

	/**
	 * Routes finished requests by their code: 3 videos, 7 comments, 10 likes, 11 news, 14 user
	 * record. List replies are appended only when ret is 0, but the matching refresh view is told
	 * the task completed in every case, so its loading state ends even on failure.
	 */
	private Handler taskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle) msg.obj;
			switch (msg.what) {
			case 3: // 视频列表
				if (bundle != null && bundle.getInt("ret") == 0) {
					ArrayList arrayList = bundle.getParcelableArrayList("list");
					appendVideos(arrayList);
				}
				videoRefreshView.onTaskCompleted();
				break;

			case 7: // 评论列表
				if (bundle != null && bundle.getInt("ret") == 0) {
					ArrayList arrayList = bundle.getParcelableArrayList("list");
					appendComments(arrayList);
					hideTip(1);
				}
				commentRefreshView.onTaskCompleted();
				break;

			case 10: // 点赞列表
				if (bundle != null && bundle.getInt("ret") == 0) {
					ArrayList arrayList = bundle.getParcelableArrayList("list");
					appendPraises(arrayList);
					hideTip(2);
				}
				praiseRefreshView.onTaskCompleted();
				break;

			case 11: // 动态列表
				if (bundle != null && bundle.getInt("ret") == 0) {
					ArrayList arrayList = bundle.getParcelableArrayList("list");
					appendNews(arrayList);
					hideTip(3);
				}
				newsRefreshView.onTaskCompleted();
				break;

			case 14: // 用户信息
				if (bundle != null) {
					// A non-zero ret shows the password error dialog. A successful reply without a
					// user object keeps the old record but still redraws the header.
					if (bundle.getInt("ret") == 0) {
						KtvUser ktvUser = (KtvUser) bundle.getSerializable("user");
						if (ktvUser != null) {
							user = ktvUser;
						}

						// 更新UI
						updateProfileView();
					} else {
						showPasswordErrorDialog();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shows the unread badge for tab 1, 2 or 3 with the count as its text. A count of zero or
	 * less, a missing root view or any other index changes nothing, so an existing badge is not
	 * hidden here; hideTip does that.
	 */
	private void showTipCount(int index, int count) {
		TextView textView = null;
		RelativeLayout layout = null;

		if (count > 0 && rootView != null) {
			switch (index) {
			case 1:

				layout = commentTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myCommentTips);
				break;

			case 2:

				layout = heartTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myHeartTips);
				break;

			case 3:

				layout = newsTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myNewsTips);
				break;

			default:
				break;
			}

			if (layout != null && textView != null) {
				textView.setText(count + "");
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the badge for tab 1, 2 or 3. It is called after that tab's list loads successfully and
	 * on reload. Index 0 has no badge and is ignored.
	 */
	private void hideTip(int index) {
		TextView textView = null;
		RelativeLayout layout = null;

		if (rootView != null) {
			switch (index) {
			case 1:

				layout = commentTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myCommentTips);
				break;

			case 2:

				layout = heartTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myHeartTips);
				break;

			case 3:

				layout = newsTabLayout;
				textView = (TextView) rootView.findViewById(R.id.myNewsTips);
				break;

			default:
				break;
			}

			if (layout != null && textView != null) {
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copies the user record into the header: each count is written as number, newline, label, the
	 * three unread counts go to the tab badges, and both images load through the shared loader
	 * with their placeholder options. It needs imageLoader and both option sets, which
	 * onCreateView creates before initViews calls this. With no user, nothing changes.
	 */
	final void updateProfileView() {
		if (user != null) {
			nicknameText.setText(user.nickName);
			focusText.setText(user.followNum + " 关注");
			fansText.setText(user.fansNum + " 粉丝");
			revenueText.setText(user.wallet + "");

			videosCountText.setText(user.videoNum + "\n视频");
			commentsCountText.setText(user.commentNum + "\n评论");
			heartsCountText.setText(user.zanNum + "\n赞");
			newsCountText.setText(user.tweetNum + "\n动态");

			showTipCount(1, user.newCommentNum);
			showTipCount(2, user.newZanNum);
			showTipCount(3, user.newTweetNum);

			imageLoader.displayImage(user.headPhoto, userHeadPhoto, headOptions);
			imageLoader.displayImage(user.bgPhoto, backgroundImage, backgroundOptions);
		}

	}

	/**
	 * Applies edits returned from the profile editor to the header, the user record and
	 * UserSession. A nickname counts only when non-empty and different from the shown text. An
	 * image counts only when its flag is set and its URL is non-empty.
	 */
	private void onProfileChanged(boolean isBackgroundChangedImage,
			boolean isHeadChangedImage, String headImageUrl,
			String backgroundImageUrl, String nickName) {
		boolean isProfileChanged = false;

		if (!TextUtils.isEmpty(nickName) && !nicknameText.getText().equals(nickName)) {
			isProfileChanged = true;

			nicknameText.setText(nickName);
			user.nickName = nickName;
			UserSession.getInstance().setNickName(nickName);
		}

		if (isHeadChangedImage && !TextUtils.isEmpty(headImageUrl)) {
			user.headPhoto = headImageUrl;
			UserSession.getInstance().setHeadPhoto(headImageUrl);

			imageLoader.displayImage(user.headPhoto, userHeadPhoto, headOptions);
		}

		if (isBackgroundChangedImage && !TextUtils.isEmpty(backgroundImageUrl)) {
			user.bgPhoto = backgroundImageUrl;
			UserSession.getInstance().setBgPhoto(backgroundImageUrl);

			imageLoader.displayImage(user.bgPhoto, backgroundImage, backgroundOptions);
		}

		// Cached video items carry the author's nickname and head photo, so they are patched too.
		// For example, a new nickname with bHead true but an empty head URL takes the second
		// branch and only renames. A changed background alone touches no video item.
		if (videoList.size() > 0) {
			if (isProfileChanged && isHeadChangedImage
					&& !TextUtils.isEmpty(headImageUrl)) {
				for (int i = 0; i < videoList.size(); i++) {
					((VideoInfo) videoList.get(i)).setHeadphoto(headImageUrl);
					((VideoInfo) videoList.get(i)).setNickname(nickName);
				}

				videoAdapter.notifyDataSetChanged();
			} else if (isProfileChanged) {
				for (int i = 0; i < videoList.size(); i++) {
					((VideoInfo) videoList.get(i)).setNickname(nickName);
				}

				videoAdapter.notifyDataSetChanged();
			} else if (isHeadChangedImage
					&& !TextUtils.isEmpty(headImageUrl)) {
				for (int i = 0; i < videoList.size(); i++) {
					((VideoInfo) videoList.get(i)).setHeadphoto(headImageUrl);
				}

				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Request codes 1001 to 1006 tag each child activity. onActivityResult acts only on 1001,
	 * 1002, 1004 and 1099.
	 */
	private View.OnClickListener openModifyInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getActivity(),
					ModifyPersonalInfoActivity.class);
			startActivityForResult(intent, 1001);

		}
	};

	/**
	 * Passes the nickname and uid both in a bundle and in a separate nickname extra, and requires
	 * user to be set.
	 */
	private View.OnClickListener openFollowListListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putString("name", user.nickName);
			bundle.putLong("uid", user.uid);
			Intent intent = new Intent(getActivity(), PeopleListActivity.class);
			intent.putExtra("nickname", user.nickName);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1002);
		}
	};

	private View.OnClickListener openFansListListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), PeopleListActivity.class);
			startActivityForResult(intent, 1003);
		}
	};

	/**
	 * Hands the wallet balance and identity to the withdrawal screen. The new balance comes back
	 * under request code 1004.
	 */
	private View.OnClickListener openWithdrawalListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();
			bundle.putDouble("wallet", user.wallet);
			bundle.putString("nickname", user.nickName);
			bundle.putString("headPhoto", user.headPhoto);
			bundle.putLong("uid", user.uid);
			Intent intent = new Intent(getActivity(),
					ExchangeWithdrawalActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1004);
		}
	};

	private View.OnClickListener openSettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivityForResult(intent, 1006);

		}
	};

	/**
	 * Switching to the video tab never starts a request; the video list keeps its rows across tab
	 * changes.
	 */
	private View.OnClickListener onFirstTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			currentTab = 0;
			showTab(currentTab);
		}
	};

	/**
	 * Loads only when the tab actually changes, so tapping the already selected tab just redraws
	 * it. The third and fourth tab listeners follow the same rule.
	 */
	private View.OnClickListener onSecondTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int lastTab = currentTab;
			currentTab = 1;
			showTab(currentTab);
			if (currentTab != lastTab) {
				loadTabData(currentTab);
			}
		}
	};

	private View.OnClickListener onThirdTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int lastTab = currentTab;
			currentTab = 2;
			showTab(currentTab);
			if (currentTab != lastTab) {
				loadTabData(currentTab);
			}
		}
	};

	private View.OnClickListener onFourthTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int lastTab = currentTab;
			currentTab = 3;
			showTab(currentTab);
			if (currentTab != lastTab) {
				loadTabData(currentTab);
			}
		}
	};

	private void initViews(View parentView) {
		// headView holds the profile block and the tab bar, so every header field below is looked
		// up in headView rather than in parentView.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_homepage_list_headview, null);

		videoRefreshView = (PullToRefreshView) parentView
				.findViewById(R.id.myVideoRefreshView);
		commentRefreshView = (PullToRefreshView) parentView
				.findViewById(R.id.myCommentRefreshView);
		praiseRefreshView = (PullToRefreshView) parentView
				.findViewById(R.id.myPraiseRefreshView);
		newsRefreshView = (PullToRefreshView) parentView
				.findViewById(R.id.myNewsRefreshView);
		// All four refresh views contain a list with the same id, so each list is looked up inside
		// its own refresh view.
		videoListView = (ListView) videoRefreshView
				.findViewById(R.id.homepageListView);
		commentListView = (ListView) commentRefreshView
				.findViewById(R.id.homepageListView);
		praiseListView = (ListView) praiseRefreshView
				.findViewById(R.id.homepageListView);
		newsListView = (ListView) newsRefreshView
				.findViewById(R.id.homepageListView);

		videoRefreshView.setHeaderRefreshListener(this);
		videoRefreshView.setFooterRefreshListener(this);

		commentRefreshView.setHeaderRefreshListener(this);
		commentRefreshView.setFooterRefreshListener(this);

		praiseRefreshView.setHeaderRefreshListener(this);
		praiseRefreshView.setFooterRefreshListener(this);

		newsRefreshView.setHeaderRefreshListener(this);
		newsRefreshView.setFooterRefreshListener(this);

		// The same headView is added to all four lists, as not selectable; showTab then keeps it
		// in the one list that is visible.
		videoListView.addHeaderView(headView, null, false);
		commentListView.addHeaderView(headView, null, false);
		praiseListView.addHeaderView(headView, null, false);
		newsListView.addHeaderView(headView, null, false);

		// 个人信息UI
		personalInfoLayout = (RelativeLayout) headView
				.findViewById(R.id.myPersonalInfo);
		backgroundImage = (ImageView) personalInfoLayout
				.findViewById(R.id.homepageBackground);
		userHeadPhoto = (RoundImageView) personalInfoLayout
				.findViewById(R.id.homepageUserHeadPhoto);
		nicknameText = (StrokeTextView) personalInfoLayout
				.findViewById(R.id.homepageUserNickname);
		phoneModelText = (TextView) personalInfoLayout
				.findViewById(R.id.homepageUserPhoneModel);
		onlineStatusText = (TextView) personalInfoLayout
				.findViewById(R.id.homepageUserOnlineStatus);
		focusText = (TextView) personalInfoLayout
				.findViewById(R.id.homepageFocusonText);
		fansText = (TextView) personalInfoLayout
				.findViewById(R.id.homepageFansText);
		editButton = (Button) personalInfoLayout
				.findViewById(R.id.homepageRightBtn);

		revenueText = (TextView) headView
				.findViewById(R.id.revenueAmountTextView);
		withdrawalText = (TextView) headView
				.findViewById(R.id.withdrawalTextView);

		videoTabLayout = (RelativeLayout) headView
				.findViewById(R.id.myVideoLayout);
		commentTabLayout = (RelativeLayout) headView
				.findViewById(R.id.myCommentLayout);
		heartTabLayout = (RelativeLayout) headView
				.findViewById(R.id.myHeartLayout);
		newsTabLayout = (RelativeLayout) headView
				.findViewById(R.id.myNewsLayout);

		videosCountText = (TextView) headView
				.findViewById(R.id.myVideosTextView);
		commentsCountText = (TextView) headView
				.findViewById(R.id.myCommentsTextView);
		heartsCountText = (TextView) headView.findViewById(R.id.myHeartsTextView);
		newsCountText = (TextView) headView.findViewById(R.id.myNewsTextView);

		// The info block is sized from the screen width: its height is half the width plus 40 dp,
		// and the background image inside it takes half the width. On a 1080 px wide screen at
		// density 3, that gives 660 px and 540 px.
		ViewGroup.LayoutParams lp = personalInfoLayout.getLayoutParams();
		int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		lp.width = CommonUtil.getScreenWidth(getActivity());
		lp.height = (int) ((double) CommonUtil.getScreenWidth(getActivity())
				* 0.5 + space);
		personalInfoLayout.setLayoutParams(lp);

		lp = backgroundImage.getLayoutParams();

		lp.width = CommonUtil.getScreenWidth(getActivity());
		lp.height = (int) ((double) CommonUtil.getScreenWidth(getActivity())
				* 0.5);
		backgroundImage.setLayoutParams(lp);

		phoneModelText.setVisibility(View.INVISIBLE);
		onlineStatusText.setVisibility(View.INVISIBLE);

		// Runs before the lists and adapters exist. It touches only header views, which are all
		// bound above.
		updateProfileView();

		editButton.setText("编辑");
		Drawable editIcon = getResources().getDrawable(
				R.drawable.profile_btn_write_nor);
		// Bounds start at x = 5 and end at the minimum width, so the icon is drawn 5 px narrower
		// than its minimum width.
		editIcon.setBounds(5, 0, editIcon.getMinimumWidth(),
				editIcon.getMinimumHeight());
		editButton.setCompoundDrawables(editIcon, null, null, null);

		editButton.setOnClickListener(openModifyInfoListener);
		// These use listener classes defined outside this file, each given the fragment, rather
		// than the anonymous listener fields above.
		focusText.setOnClickListener(new OpenFollowListListener(this));
		fansText.setOnClickListener(new OpenFansListListener(this));
		withdrawalText.setOnClickListener(new OpenWithdrawalListener(this));

		videosCountText.setOnClickListener(onFirstTabClickListener);
		commentsCountText.setOnClickListener(onSecondTabClickListener);
		heartsCountText.setOnClickListener(onThirdTabClickListener);
		newsCountText.setOnClickListener(onFourthTabClickListener);
	}

	private Handler itemHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Builds a fresh dialog on each call, reusing the delete-confirm layout with the password
	 * error text. Because it is not cancelable, the back key and outside taps cannot close it;
	 * only the two button listeners can.
	 */
	final void showPasswordErrorDialog() {
		passwordErrorDialog = new Dialog(getActivity(), R.style.roundedDialog);
		passwordErrorDialog.setContentView(R.layout.delete_confirm_dialog);

		TextView whatText = (TextView) passwordErrorDialog
				.findViewById(R.id.delete_confirm_title);
		TextView yesText = (TextView) passwordErrorDialog
				.findViewById(R.id.delete_confirm_yes);
		TextView cancelText = (TextView) passwordErrorDialog
				.findViewById(R.id.delete_confirm_cancel);
		whatText.setText(getResources().getString(R.string.personPasswordErrorText));
		yesText.setText("确定");
		passwordErrorDialog.setCancelable(false);

		yesText.setOnClickListener(new com.torrotec.homepage.ConfirmSwitchListener(this));
		cancelText.setOnClickListener(new com.torrotec.homepage.ExitAppListener(this));

		passwordErrorDialog.show();
	}

	/**
	 * Dismisses passwordErrorDialog, which must already have been created by
	 * showPasswordErrorDialog.
	 */
	public class ConfirmSwitchListener implements android.view.View.OnClickListener {
		public void onClick(View v) {

			passwordErrorDialog.dismiss();
		}

	}

	public class ExitAppListener implements android.view.View.OnClickListener {
		public void onClick(View v) {

			passwordErrorDialog.dismiss();
		}

	}

	// 列表、计数和广告的消息处理
	private Handler resultHandler = new VideoListHandler(this);
	/**
	 * countHandler is given to the video and comment adapters as their listener. adHandler
	 * receives the advertisement task's result in onActivityCreated.
	 */
	private Handler countHandler = new CountUpdateHandler(this);
	private Handler adHandler = new SaveListHandler(this);

	private Handler profileHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Pull-up loads the next page of the visible tab and cancels that tab's earlier request.
	 * Videos, likes and news are paged by position: with 10 videos loaded, the start is 11.
	 * Comments are paged by the cid of the last comment held, or 0 when none is held.
	 */
	@Override
	public void onFooterRefresh() {
		ApiRequestTask task = null;
		switch (currentTab) {
		case 0:
			CommonUtil.cancelTask(videoTask);
			videoTask = new ApiRequestTask(resultHandler, 3);
			videoTask.setLoginUserPageAPI(accountManager.getUid(),
					accountManager.getUid(), videoList.size() + 1, 10, 0x13);
			task = videoTask;
			task.execute();
			break;

		case 1:
			CommonUtil.cancelTask(commentTask);
			commentTask = new ApiRequestTask(resultHandler, 7);
			if (commentList.isEmpty()) {
				commentTask.setUserAPI(accountManager.getUid(), 0, 20, 0x13);
			} else {
				int index = commentList.size() - 1;
				int cid = ((VideoComment) commentList.get(index)).getCid();

				commentTask.setUserAPI(accountManager.getUid(), cid, 20, 0x13);
			}
			task = commentTask;
			task.execute();
			break;

		case 2:
			CommonUtil.cancelTask(praiseTask);
			praiseTask = new ApiRequestTask(resultHandler, 10);
			praiseTask.setUserPageAPI(accountManager.getUid(), praiseList.size()+1, 20,
					0x13);
			task = praiseTask;
			task.execute();
			break;

		case 3:
			CommonUtil.cancelTask(newsTask);
			newsTask = new ApiRequestTask(resultHandler, 11);
			newsTask.setPageAPI(accountManager.getUid(), newsList.size()+1, 20, 0x13);
			task = newsTask;
			task.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * Read once in onCreateView for the paiUser entry, so setArgs must be called before the view
	 * is created.
	 */
	private Bundle argsBundle = null;

	public void setArgs(Bundle args) {
		argsBundle = args;
	}

	private UserSession accountManager = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions headOptions = null;
	private DisplayImageOptions backgroundOptions = null;

	/**
	 * Read once by onCreateView: when it is set, the video list is requested and the flag is
	 * cleared.
	 */
	public boolean needsRefresh = false;
	private boolean userInfoPending = false;

	/**
	 * Must be called before onCreateView for userInfoPending to take effect, since only
	 * onCreateView reads that flag.
	 */
	public void setUser(KtvUser user, boolean userInfoPending) {
		this.user = user;
		this.userInfoPending = userInfoPending;
	}

	/**
	 * Two worker threads let onHeaderRefresh run the user-record request and the tab request side
	 * by side. AsyncTask.execute would queue them on its default serial executor.
	 */
	private ExecutorService taskExecutor = Executors.newFixedThreadPool(2);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_personal_homepage, container,
				false);

		View titleBar = rootView.findViewById(R.id.myHomepageTitleBar);
		titleBar.setBackgroundResource(R.drawable.nav_bar_background_img);
		titleText = (TextView) titleBar.findViewById(R.id.titleBarTitleTextView);
		titleText.setText("个人页");

		leftTitleButton = (TextView) titleBar
				.findViewById(R.id.titleBarLeftTextButton);
		leftTitleButton.setVisibility(View.GONE);

		rightTitleButton = (Button) titleBar
				.findViewById(R.id.titleBarRightButton);
		rightTitleButton.setBackgroundResource(R.drawable.btn_homepage_setting);
		rightTitleButton.setOnClickListener(new OpenSettingListener(this));

		// The session and the image loader must exist before initViews, which draws the header
		// through updateProfileView.
		accountManager = UserSession.getInstance();
		if (argsBundle != null) {
			user = (KtvUser) argsBundle.getSerializable("paiUser");
		}

		imageLoader = ImageLoader.getInstance();
		headOptions = CommonUtil.createDisplayOptions(
				R.drawable.default_headphoto_big, 0);
		backgroundOptions = CommonUtil
				.createDisplayOptions(R.drawable.background_image, 0);

		initViews(rootView);

		// Lists and adapters are created only after initViews, so nothing reached from initViews
		// may use them.
		videoList = new ArrayList();
		commentList = new ArrayList();
		praiseList = new ArrayList();
		newsList = new ArrayList();

		videoAdapter = new VideoAdapter(getActivity(), 0);
		commentAdapter = new CommentListAdapter(getActivity(), 1);
		praiseAdapter = new CommentListAdapter(getActivity(), 2);
		newsAdapter = new CommentListAdapter(getActivity(), 3);
		videoAdapter.setFragment(this);

		videoCache = DownloadDao.getInstance(getActivity());
		// The video list is seeded from the local download store before any network page arrives.
		videoCache.loadPersonVideoPages(videoList);

		videoAdapter.setVideos(videoList);
		videoListView.setAdapter(videoAdapter);
		// The video adapter also serves as the scroll listener and as the pre-refresh listener of
		// the video refresh view.
		videoListView.setOnScrollListener(videoAdapter);
		videoAdapter.setListener(countHandler);
		videoRefreshView.setPreHeaderRefreshListener(videoAdapter);
		videoRefreshView.setPreFooterRefreshListener(videoAdapter);

		commentAdapter.setComments(commentList);
		commentListView.setAdapter(commentAdapter);
		commentAdapter.setListener(countHandler);

		praiseAdapter.setComments(praiseList);
		praiseListView.setAdapter(praiseAdapter);

		newsAdapter.setComments(newsList);
		newsListView.setAdapter(newsAdapter);

		// Requests the user record once with the stored password; user must already be set when
		// the flag is true. Clearing the flag means a recreated view does not repeat the request
		// unless setUser sets it again.
		if (userInfoPending) {
			CommonUtil.cancelTask(userInfoTask);
			userInfoTask = new ApiRequestTask(resultHandler, 14);
			userInfoTask.setUserPasswordAPI(user.uid, UserSession.getInstance()
					.getPassword());
			userInfoTask.execute();
			userInfoPending = false;
		}

		reportLocation();

		if (needsRefresh) {
			loadVideoList();
			needsRefresh = false;
		}
		return rootView;
	}
	
	/**
	 * Empties all four tabs, returns to the video tab and refetches only the videos; the other
	 * tabs refill when the user switches to them. Badges are hidden first, then updateProfileView
	 * can show them again from the current user record.
	 */
	public void reload() {
		hideTip(1);
		hideTip(2);
		hideTip(3);

		updateProfileView();
		
		videoList.clear();
		commentList.clear();
		praiseList.clear();
		newsList.clear();

		videoAdapter.setVideos(videoList);
		videoAdapter.notifyDataSetChanged();
		commentAdapter.notifyDataSetChanged();
		praiseAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetChanged();

		if (currentTab != 0) {
			showTab(0);
			currentTab = 0;
		}
		loadVideoList();
		reportLocation();
	}

	/**
	 * Takes the video count from the session and reloads the video list from its first page. The
	 * other tabs are left untouched.
	 */
	public void refreshVideos() {
		if (user != null) {
			user.videoNum = UserSession.getInstance().getVideoNum();
			videosCountText.setText(user.videoNum + "\n视频");
		}

		videoList.clear();
		videoAdapter.setVideos(videoList);
		videoAdapter.notifyDataSetChanged();

		loadVideoList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any follow count below zero from the session leaves the text and the record unchanged; zero
	 * is still shown.
	 */
	public void refreshFocusCount() {
		int followNum = UserSession.getInstance().getFollowNum();
		if (followNum > -1) {
			focusText.setText(followNum + " 关注");
			user.followNum = followNum;
		}
	}

	PlayerManager player = PlayerManager.getInstance();

	@Override
	public void onPause() {
		// Stops playback first, then onPageHidden cancels video downloads if the video tab is
		// showing.
		super.onPause();
		if (player.isPlaying()) {
			player.stop();
		}

		onPageHidden();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The sponsor setting is read from CommonUtil on every resume, so a change made elsewhere
		// shows up when the fragment returns.
		videoAdapter.showThumbImages();
		videoAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
		videoAdapter.updateSponsorVisibility();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public ArrayList getVideoList() {
		return videoList;
	}

	public KtvUser getUser() {
		return user;
	}

	/**
	 * Acts only on the video tab. Auto-play mode 0 resumes the earlier playback, mode 1 starts the
	 * visible video, and any other mode does nothing.
	 */
	public void onPageShown() {
		if (currentTab == 0 && videoAdapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				videoAdapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				videoAdapter.playVisibleVideo();
			}
		}

	}

	public void onPageHidden() {
		if (currentTab == 0 && videoAdapter != null) {
			VideoDownloadPool.cancelAll();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fetches advertisements only when the shared cache exists and holds none. The result is
		// delivered to adHandler.
		AdvertisementCache adCache = AdvertisementCache.getInstance();
		if (adCache != null && !adCache.hasAdvertisements()) {
			AdvertisementTask task = new AdvertisementTask(2);
			task.setHandler(adHandler);
			task.loadAdvertisement();
			task.execute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored entirely, even for codes whose branch never reads it.
		// Codes 1002 and 1004 act whatever the resultCode; 1001 and 1099 require RESULT_OK.
		if (data != null) {
			switch (requestCode) {
			case 1001:
				if (Activity.RESULT_OK == resultCode) {
					boolean bBg = data.getBooleanExtra("bChangedHomeBg", false);
					boolean bHead = data.getBooleanExtra("bChangedHeadBg", false);
					String headImageUrl = data.getStringExtra("newHeadImageUrl");
					String bgImageUrl = data.getStringExtra("newBgImageUrl");
					String nickName = data.getStringExtra("NickName");

					onProfileChanged(bBg, bHead, headImageUrl, bgImageUrl,
							nickName);
				}
				break;

			case 1002:
				refreshFocusCount();
				break;

			case 1004:
				// A missing wallet extra reads as 0 and is written into both the label and the
				// user record.
				double wallet = data.getDoubleExtra("wallet", 0);
				revenueText.setText(wallet + "");
				user.wallet = wallet;
				break;

			case 1099:
				if (Activity.RESULT_OK == resultCode && videoAdapter != null) {
					// Passes the four counts, each defaulting to 0 when absent, for the adapter to
					// apply.
					videoAdapter.updateCounts(data.getIntExtra("nVid", 0),
							data.getIntExtra("comNum", 0),
							data.getIntExtra("nGoodNum", 0),
							data.getIntExtra("nPraiseCount", 0));
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(boolean ignoreIt) {
		// Pull-down always refetches the user record first, then the first page of the visible
		// tab. Both run on taskExecutor, and user must be set for its uid. Likes and news start
		// from 1 here, while loadTabData starts them from 0.
		CommonUtil.cancelTask(userInfoTask);
		userInfoTask = new ApiRequestTask(resultHandler, 14);
		userInfoTask.setUserPasswordAPI(user.uid, UserSession.getInstance()
				.getPassword());
		userInfoTask.executeOnExecutor(taskExecutor, null);

		ApiRequestTask task = null;
		switch (currentTab) {
		case 0:
			CommonUtil.cancelTask(videoTask);
			videoTask = new ApiRequestTask(resultHandler, 3);
			videoTask.setLoginUserPageAPI(accountManager.getUid(),
					accountManager.getUid(), 1, 10, 0x14);
			task = videoTask;
			task.executeOnExecutor(taskExecutor, null);
			break;

		case 1:
			CommonUtil.cancelTask(commentTask);
			commentTask = new ApiRequestTask(resultHandler, 7);
			commentTask.setUserAPI(accountManager.getUid(), 0, 20, 0x14);
			task = commentTask;
			task.executeOnExecutor(taskExecutor, null);
			break;

		case 2:
			CommonUtil.cancelTask(praiseTask);
			praiseTask = new ApiRequestTask(resultHandler, 10);
			praiseTask.setUserPageAPI(accountManager.getUid(), 1, 20, 0x14);
			task = praiseTask;
			task.executeOnExecutor(taskExecutor, null);
			break;

		case 3:
			CommonUtil.cancelTask(newsTask);
			newsTask = new ApiRequestTask(resultHandler, 11);
			newsTask.setPageAPI(accountManager.getUid(), 1, 20, 0x14);
			task = newsTask;
			task.executeOnExecutor(taskExecutor, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Same auto-play rule as onPageShown, applied when the fragment becomes visible again.
		// Hiding it starts nothing here.
		if (currentTab == 0 && !hidden && videoAdapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				videoAdapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				videoAdapter.playVisibleVideo();
			}
		}
	}
}

package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.PeopleListAdapter;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * One list of people, chosen by the "type" extra: 0 the fans of "getinfouid", 1 the users it
 * follows, 2 the users recommended to it. "getisfollosuid" is the viewer (absent for type 2).
 * The type is also the ApiRequestTask request type; rows follow and unfollow through
 * PeopleListAdapter.
 */
public class PeopleListActivity extends Activity implements HeaderRefreshListener, FooterRefreshListener {

	PeopleListAdapter peopleAdapter = null;
	PullToRefreshView pullToRefreshView = null;
	/**
	 * Shared with the adapter through setPeople. It is appended to and never replaced, so both
	 * keep the same object.
	 */
	ArrayList peopleList = new ArrayList();

	private Handler handler = new PeopleListHandler(this);
	private ApiRequestTask listTask = null;
	private int type = 0;
	private int listedUid = 0;
	private int viewerUid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_list_screen);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		listedUid = intent.getIntExtra("getinfouid", 0);
		// Without this extra, the viewer is taken to be the listed user.
		viewerUid = intent.getIntExtra("getisfollosuid", listedUid);

		TextView titleText = (TextView) findViewById(R.id.peopleListTitleText);
		titleText.setText(type == 0 ? R.string.peopleListFansTitle
				: type == 1 ? R.string.peopleListFollowTitle : R.string.peopleListRecommendTitle);
		findViewById(R.id.peopleListBackText).setOnClickListener(new PeopleListDoneListener(this));

		ListView listView = (ListView) findViewById(R.id.peopleListView);
		listView.setOnItemClickListener(new PeopleListItemClickListener(this));
		peopleAdapter = new PeopleListAdapter(this, type);
		peopleAdapter.setPeople(peopleList);
		listView.setAdapter(peopleAdapter);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.peopleListRefreshView);
		pullToRefreshView.setHeaderRefreshListener(this);
		pullToRefreshView.setFooterRefreshListener(this);
		// The first page is requested through the same path as a pull-down.
		pullToRefreshView.autoRefresh(true);
	}

	/** Pull down: the first page again; PeopleListHandler clears the list on arg2 20. */
	@Override
	public void onHeaderRefresh(boolean autoRefresh) {
		requestPage(1, 20);
	}

	/** Pull up: the rows after those shown (begin is 1-based); arg2 19 keeps the list. */
	@Override
	public void onFooterRefresh() {
		// For example, with 20 rows shown, begin is 21, which asks for the next 20 rows.
		requestPage(peopleList.size() + 1, 19);
	}

	private void requestPage(int begin, int refreshMode) {
		// A new pull replaces any request still running, so only one list request is active at a
		// time.
		CommonUtil.cancelTask(listTask);
		listTask = new ApiRequestTask(handler, type);
		// uidx is the viewer and buidx the listed user; type 2 sends uidx only.
		listTask.setFollowAPI(type == 2 ? listedUid : viewerUid, listedUid, begin, 20, refreshMode);
		listTask.execute();
	}

	/**
	 * This method only appends; clearing the list for a first-page refresh is left to the handler.
	 * A null page leaves the rows as they are but still redraws.
	 */
	final void updatePeopleList(ArrayList users) {
		if (users != null) {
			peopleList.addAll(users);
		}
		peopleAdapter.setPeople(peopleList);
		peopleAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		CommonUtil.cancelTask(listTask);
		super.onDestroy();
	}
}

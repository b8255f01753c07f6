/*
 * Runs the detail screen for one video: a comments tab and a likes tab, each a pull-to-refresh
 * list, plus a bottom bar that switches to a comment box with an emoticon panel. onCreate reads
 * the VideoInfo from the intent extras and wires the views through initViews and
 * initExpressionPanel. It then binds the comments and hearts lists to their adapters and starts an
 * automatic refresh of the comment list. Refresh callbacks pick a request by the checked tab and
 * post results to taskHandler, while appendComments, appendHearts and addComment grow the lists.
 * Package-private fields and methods can be reached by the listener and handler objects built with
 * this activity in the same package. On back, updated counts are returned to the caller only when
 * dataChanged is true.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrotec.R;
import com.torrotec.adapter.CommentAdapter;
import com.torrotec.adapter.ExpressionPagerAdapter;
import com.torrotec.adapter.PeopleListAdapter;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoComment;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 视频详细信息界面
 */
public class VideoDetailsActivity extends Activity implements HeaderRefreshListener, FooterRefreshListener {

	private TextView backText = null;
	private TextView titleText = null;
	private Button rightButton = null;
	RadioButton commentRadio = null;
	RadioButton heartRadio = null;
	RadioGroup tabGroup = null; // 评论和顶tab

	private ListView commentList = null;
	private ListView heartList = null;
	PullToRefreshView commentRefresh = null;
	PullToRefreshView heartRefresh = null;
	private CommentAdapter commentAdapter = null;
	PeopleListAdapter heartAdapter = null;
	/**
	 * Comments in display order; addComment puts new ones at index 0 and footer paging reads the
	 * id of the last entry.
	 */
	ArrayList<VideoComment> comments = null;
	/**
	 * Untyped list of liked users; its size gives the page number for the next heart request.
	 */
	ArrayList hearts = null;
	/**
	 * Each refresh hands the previous task to CommonUtil.cancelTask before storing the new one, so
	 * only the latest comment request is referenced here.
	 */
	private ApiRequestTask commentTask = null;
	ApiRequestTask heartTask = null;

	private TextView shareText = null;
	private TextView commentText = null;
	ImageButton heartButton = null;
	ViewSwitcher bottomSwitcher = null;
	InputMethodManager inputManager = null;
	ExpressionPagerAdapter expressionAdapter = null;
	private View expressionLayout = null;	// 装载表情的布局
	private ViewPager expressionPager = null;	// 表情分页控件
	/**
	 * initExpressionPanel fills all four slots from page0 to page3 of the expression layout.
	 */
	ImageView[] pageDots = new ImageView[4];	// 页面小圆点
	GridView expressionGrid = null;		// 当前选择的页面上的表情网格
	EditText commentInput = null;
	private ImageView switchInputImage = null; // 切换输入和表情
	private Button submitButton = null;
	TextView errorText = null;	// 错误提示

	int selectedIndex = 0;
	VideoInfo video = null;
	String lastInput = "";
	/**
	 * Gates the result intent in onKeyDown: with false, the caller gets no counts back.
	 */
	boolean dataChanged = false;	// 数据是否被更改

	ApiRequestTask requestTask = null;
	/**
	 * Singleton captured when the activity is built; addComment reads the current user from it.
	 */
	UserSession accountInfo = UserSession.getInstance();

	private RadioGroup.OnCheckedChangeListener tabCheckListener = new VideoCommentTabListener(this);
	private View.OnClickListener commentClickListener = new CommentOpenClickListener(this);
	private View.OnClickListener heartClickListener = new VideoHeartClickListener(this);
	private View.OnClickListener shareClickListener = new ShareClickListener(this);
	AdapterView.OnItemClickListener expressionItemListener = new ExpressionItemClickListener(this);

	Html.ImageGetter imageGetter = new HtmlDrawableGetter(this); // Html显示图片监听
	Handler taskHandler = new VideoDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the custom title layout can
		// only be applied after it, hence this order.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // 使用自定义标题栏

		setContentView(R.layout.video_details);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The caller passes the video under the key videoInfoObject as a Serializable extra.
			video = (VideoInfo) bundle.getSerializable("videoInfoObject");
		}
		if (video == null) {
			// An empty VideoInfo keeps the getters used by initViews and the request methods from
			// running on null when no extra was given.
			video = new VideoInfo();
		}

		// Must run after video is set, because the tab labels and heart icon are read from it, and
		// before the adapters below, which need the list views it finds.
		this.initViews();

		comments = new ArrayList<VideoComment>();
		commentAdapter = new CommentAdapter(this);
		commentAdapter.setComments(comments);
		commentList.setAdapter(commentAdapter);

		hearts = new ArrayList();
		heartAdapter = new PeopleListAdapter(this, 0);
		heartAdapter.setPeople(hearts);
		heartList.setAdapter(heartAdapter);

		this.setCommentRefreshing(true);	// 首次显示评论列表，让刷新视图自动刷新
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		commentRefresh = (PullToRefreshView) this.findViewById(R.id.detailCommentRefreshView);
		// Both refresh views report to this same activity; the callbacks tell them apart by the
		// checked tab, not by which view fired.
		commentRefresh.setHeaderRefreshListener(this);
		commentRefresh.setFooterRefreshListener(this);

		heartRefresh = (PullToRefreshView) this.findViewById(R.id.detailHeartRefreshView);
		heartRefresh.setHeaderRefreshListener(this);
		heartRefresh.setFooterRefreshListener(this);

		titleText = (TextView) findViewById(R.id.titleBarTitleTextView);
		titleText.setText(this.getResources().getString(R.string.detailsPageText));

		backText = (TextView) findViewById(R.id.titleBarLeftTextButton);
		backText.setText(this.getResources().getString(R.string.returnText));
		backText.setOnClickListener(new VideoDetailsExitListener(this));

		rightButton = (Button) findViewById(R.id.titleBarRightButton);
		rightButton.setVisibility(View.GONE);

		commentRadio = (RadioButton) this.findViewById(R.id.commentRadioButton);
		// Tab label is the count followed by a fixed suffix; addComment rewrites it the same way
		// after incrementing.
		commentRadio.setText(video.getCommentNum() + "评论");
		heartRadio = (RadioButton) this.findViewById(R.id.heartRadioButton);
		heartRadio.setText(video.getGoodNum() + "赞");
		commentList = (ListView) this.findViewById(R.id.detailCommentListView);
		heartList = (ListView) this.findViewById(R.id.detailHeartListView);

		tabGroup = (RadioGroup) findViewById(R.id.detailCommentHeartRadioGroup);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		commentText = (TextView) this.findViewById(R.id.detailCommentText);
		commentText.setOnClickListener(commentClickListener);

		shareText = (TextView) this.findViewById(R.id.detailShareText);
		shareText.setOnClickListener(shareClickListener);

		heartButton = (ImageButton) this.findViewById(R.id.detailHeartButton);
		// A positive praise count selects the filled heart drawable; zero keeps the layout
		// default.
		if (video.getPraiseCount() > 0) {	// 是否顶过
			heartButton.setImageDrawable(getResources().getDrawable(R.drawable.heart_icon_sel));
		}
		heartButton.setOnClickListener(heartClickListener);

		bottomSwitcher = (ViewSwitcher) this.findViewById(R.id.detailBottomViewSwitcher);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commentInput = (EditText) this.findViewById(R.id.commentInputEdit);
		commentInput.setOnClickListener(new CommentInputClickListener(this));
		commentInput.setOnKeyListener(new VideoBackKeyListener(this));

		switchInputImage = (ImageView) this.findViewById(R.id.switchInputImageView);
		switchInputImage.setOnClickListener(new SwitchInputClickListener(this));

		submitButton = (Button) this.findViewById(R.id.submitCommentBtn);
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));

		errorText = (TextView) this.findViewById(R.id.submitCommentErrorTextView);

		this.initExpressionPanel();
	}

	/**
	 * 初始化表情布局
	 */
	private void initExpressionPanel() {
		expressionLayout = this.findViewById(R.id.expressionLayout);
		expressionPager = (ViewPager) expressionLayout.findViewById(R.id.viewPager);
		expressionAdapter = new ExpressionPagerAdapter(this);
		expressionPager.setAdapter(expressionAdapter);
		expressionPager.setOnPageChangeListener(new VideoDetailsPageListener(this));

		if(expressionAdapter.pageViews != null) {
			// Index 0 of the adapter's page views is the grid that first gets
			// expressionItemListener.
			expressionGrid = (GridView) expressionAdapter.pageViews.get(0);	// 初始选中第一页
		}
		expressionGrid.setOnItemClickListener(expressionItemListener);

		pageDots[0] = (ImageView) expressionLayout.findViewById(R.id.page0);
		pageDots[1] = (ImageView) expressionLayout.findViewById(R.id.page1);
		pageDots[2] = (ImageView) expressionLayout.findViewById(R.id.page2);
		pageDots[3] = (ImageView) expressionLayout.findViewById(R.id.page3);
	}

	/**
	 * 显示评论输入
	 */
	final void showCommentInput() {
		// Clears any earlier submit error, then advances the bottom switcher to its next child to
		// reveal the input bar.
		errorText.setVisibility(View.GONE);
		bottomSwitcher.showNext();
		commentInput.setVisibility(View.VISIBLE);
		// Focus is taken before showSoftInput, which only attaches the keyboard to a focused view.
		commentInput.requestFocus();
		commentInput.requestFocusFromTouch();
		inputManager.showSoftInput(commentInput, 0);
	}

	/**
	 * 标记为表情状态后切换，即显示软键盘并隐藏表情布局
	 */
	final void switchToKeyboard() {
		// Setting the tag forces toggleInput into its keyboard branch whatever the current mode
		// is.
		switchInputImage.setTag(1);
		toggleInput();
	}

	/**
	 * 切换内容输入和表情选择
	 */
	final void toggleInput() {
		// The tag on switchInputImage is the mode flag: null means the keyboard is in use,
		// non-null means the emoticon panel is open; showExpressionPanel sets it and
		// hideExpressionPanel clears it.
		if(switchInputImage.getTag() == null) {	// 打开表情布局
			inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);	// 隐藏软键盘
			this.showExpressionPanel();
		} else {
			inputManager.showSoftInput(commentInput, 0);	// 显示软键盘
			this.hideExpressionPanel();
		}
	}

	/**
	 * 显示表情布局
	 */
	private void showExpressionPanel() {
		switchInputImage.setBackgroundResource(R.drawable.icon_smlie_c);
		switchInputImage.setTag(1);
		expressionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏表情布局
	 */
	final void hideExpressionPanel() {
		switchInputImage.setBackgroundResource(R.drawable.icon_smlie);
		switchInputImage.setTag(null);
		expressionLayout.setVisibility(View.GONE);
	}

	/**
	 * 添加表情至光标处
	 */
	public void insertExpression(int position, int[] imageIds) {
		// The drawable id chosen by position is embedded as an img source so imageGetter can turn
		// it into an image span.
		long resId = imageIds[position];
		int index = commentInput.getSelectionStart();
		Editable editable = commentInput.getEditableText();
		// With no selection the index is -1, and at the end it equals the length; both cases
		// append. For a 10-character text with the cursor at 3, the emoticon is inserted at 3.
		if (index < 0 || index >= editable.length()){
			commentInput.append(Html.fromHtml("<img src='" + resId +"'/>", imageGetter, null));
		} else {
			editable.insert(index, Html.fromHtml("<img src='" + resId +"'/>", imageGetter, null));
		}
	}

	/**
	 * 删除表情
	 */
	public void deleteExpression() {
		int index = commentInput.getSelectionStart();
		Editable editable = commentInput.getEditableText();
		// An img tag from Html.fromHtml becomes one replacement character carrying an image span,
		// so deleting the single character before the cursor removes a whole emoticon; a cursor at
		// 0 deletes nothing.
		if (index > 0 && index <= editable.length()) {
			editable.delete(index - 1, index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (dataChanged) {	// 保存可能更改的数据并返回
				Intent intent = new Intent();
				// These keys are the ones VideoSearchActivity.onActivityResult reads back.
				intent.putExtra("comNum", video.getCommentNum());
				intent.putExtra("nVid", video.getVid());
				intent.putExtra("nGoodNum", video.getGoodNum());
				intent.putExtra("nPraiseCount", video.getPraiseCount());
				this.setResult(Activity.RESULT_OK, intent);
			}
			// Finishes in both cases; without setResult the caller receives RESULT_CANCELED and no
			// data.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHeaderRefresh(boolean isReset) { // 下拉刷新评论或顶数据
		// The checked tab decides which list reloads; both requests start from the beginning,
		// comment id 0 and heart page 1, with a size of 20.
		int index = tabGroup.getCheckedRadioButtonId();
		if (index == R.id.commentRadioButton) { // 评论列表
			CommonUtil.cancelTask(commentTask);
			// Request code 8 tags comment results and 9 tags heart results for taskHandler.
			commentTask = new ApiRequestTask(taskHandler, 8);
			commentTask.setCatVideoAPI(video.getVid(), 0, 20, 20);
			commentTask.execute();
		} else if (index == R.id.heartRadioButton) {	// 顶列表
			CommonUtil.cancelTask(heartTask);
			heartTask = new ApiRequestTask(taskHandler, 9);
			heartTask.setSlideVideoAPI(UserSession.getInstance().getUid(), video.getVid(), 1, 20, 20);
			heartTask.execute();
		}
	}

	@Override
	public void onFooterRefresh() {	// 加载更多评论或顶数据
		int index = tabGroup.getCheckedRadioButtonId();
		if (index == R.id.commentRadioButton) { // 评论列表
			CommonUtil.cancelTask(commentTask);
			// Paging uses the id of the last shown comment; an empty list starts from id 0, the
			// newest comment.
			int lastIndex = comments.size() - 1;
			int lastCommentId = lastIndex < 0 ? 0 : comments.get(lastIndex).getCid();
			commentTask = new ApiRequestTask(taskHandler, 8);
			commentTask.setCatVideoAPI(video.getVid(), lastCommentId, 20, 19);
			commentTask.execute();
		} else if (index == R.id.heartRadioButton) {	// 顶列表
			CommonUtil.cancelTask(heartTask);
			// The page argument is the loaded heart count plus one: 0 hearts gives 1, 20 hearts
			// gives 21.
			int page = hearts.size() + 1;
			heartTask = new ApiRequestTask(taskHandler, 9);
			heartTask.setSlideVideoAPI(UserSession.getInstance().getUid(), video.getVid(), page, 20, 19);
			heartTask.execute();
		}
	}

	void addComment(String comment) {	// 添加新评论信息
		// Builds the comment locally from the signed-in user, so it shows at once without
		// reloading; the date is a fixed placeholder text and no comment id is set.
		VideoComment vc = new VideoComment();
		KtvUser user = accountInfo.getUser();
		vc.setNickName(user.nickName);
		vc.setHeadPhoto(user.headPhoto);
		vc.setLongitude(user.longitude);
		vc.setLatitude(user.latitude);
		vc.setDate("刚刚");
		vc.setComment(comment);

		comments.add(0, vc);
		commentAdapter.setComments(comments);
		commentAdapter.notifyDataSetChanged();

		// The video's own count is raised too, so onKeyDown can return it.
		video.setCommentNum(video.getCommentNum() + 1);
		commentRadio.setText(video.getCommentNum() + "评论");
	}

	void appendComments(ArrayList<VideoComment> vcs) {
		// Appends a loaded batch to the end and redraws; with nothing loaded and an empty or null
		// batch, it only redraws the empty list.
		if (comments.size() <= 0 && (vcs == null || vcs.isEmpty())) {
			commentAdapter.setComments(comments);
			commentAdapter.notifyDataSetChanged();
		} else {
			comments.addAll(vcs);
			commentAdapter.setComments(comments);
			commentAdapter.notifyDataSetChanged();
		}
	}

	void appendHearts(ArrayList newHearts) {
		if (hearts.size() <= 0 && (newHearts == null || newHearts.isEmpty())) {
			heartAdapter.setPeople(hearts);
			heartAdapter.notifyDataSetChanged();
		} else {
			hearts.addAll(newHearts);
			heartAdapter.setPeople(hearts);
			heartAdapter.notifyDataSetChanged();
		}
	}

	public void setCommentRefreshing(boolean isReset) {	// 设置是否刷新
		// isReset is passed straight through to the pull-to-refresh view.
		commentRefresh.autoRefresh(isReset);
	}
}

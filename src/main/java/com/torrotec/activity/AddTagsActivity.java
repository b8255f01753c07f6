/*
 * Lets the user type video tags, first showing every known tag as a clickable chip and then
 * narrowing to a list of substring matches as the input changes. onCreate binds the views and
 * listeners, restores the "sTags" extra into the input, disables the confirm button and starts a
 * background task that reports back through this activity's handler. onTagsLoaded takes the tag
 * array from a Message and builds one TextView per tag in the container. onSearchChanged runs the
 * input through filterTags and switches between the match list and a "not found" prompt. allTags
 * is the shared state here: it stays null until tags arrive, and any search before then takes the
 * no-match branch.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.task.PushVideoTagTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.TagsViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签Activity
 */
public class AddTagsActivity extends Activity {
	private TextView cancelText = null; // 取消按钮
	Button finishButton = null; // 确定按钮
	EditText tagInput = null; // 标签输入框
	TagsViewGroup tagsContainer = null; // 分类标签
	private TextView tagView = null; // 分类标签默认界面
	ListView matchList = null; // 标签匹配列表
	private boolean hasMatch = false; // 是否找到匹配标签
	private List matches = null; // 匹配列表
	TextView titleText = null; // 版块标题
	TextView promptText = null; // 提示信息

	String pendingTags; // 用户编辑的标签字符串
	private PushVideoTagTask loadTask = null;
	String[] allTags = null;
	String selectedTag; // 选中的标签

	/**
	 * Created along with the instance so it already exists when onCreate hands it to the load
	 * task.
	 */
	private Handler handler = new AddTagsHandler(this);

	/**
	 * 标签过滤。
	 * 
	 * @param input
	 *            输入的标签
	 * @return List 匹配的标签列表
	 */
	private List filterTags(String input) {

		// The field is reset on every call so that a match from an earlier search cannot carry
		// over.
		hasMatch = false;
		// 重置过滤列表
		if (null != matches)
			matches.clear();
		// 查找匹配标签
		for (String str : allTags) {
			// Matching is a case-sensitive substring test, so "at" matches both "cat" and "data".
			// Empty input matches every tag because indexOf("") returns 0.
			if (str.indexOf(input) != -1) {
				if (matches == null)
					matches = new ArrayList();
				// The returned list is this same field, so the next call clears the list that the
				// previous caller received.
				matches.add(str);
				hasMatch = true;
			}
		}
		// No match gives null rather than an empty list, and onSearchChanged tests for exactly
		// that.
		if (!hasMatch)
			matches = null;

		return matches;
	}

	/**
	 * onTagsLoaded(接收标签数据并显示在默认分类界面上)
	 * 
	 * @param msg
	 * @return void
	 */
	public void onTagsLoaded(Message msg) {
		// msg.obj must be a String[] or null, otherwise the cast throws. A null array hides the
		// chip container.
		allTags = (String[]) msg.obj;
		if (null == allTags) {
			this.tagsContainer.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < allTags.length; i++) {
				tagView = new TextView(AddTagsActivity.this);
				// Each chip's view id is its index in allTags, from 0 to length-1.
				tagView.setId(i);
				tagView.setText(allTags[i]);
				tagView.setBackgroundResource(R.drawable.text_selector);
				tagView.setOnClickListener(new TagButtonClickListener(AddTagsActivity.this));
				tagsContainer.addView(tagView);
			}
		}
	}

	/**
	 * onSearchChanged(实时显示输入框搜索到的相关标签)
	 * 
	 * @param input
	 * @return void
	 */
	public void onSearchChanged(final String input) {
	       // Stays null until allTags has loaded, which sends early searches into the prompt
	       // branch.
	       List matchingTags = null;
	       if (null != allTags){
	    	   matchingTags = filterTags(input);
	       }
		// Hides the list, title and chips and shows the noFindWord prompt in dark gray.
		if (null == matchingTags) {
			matchList.setAdapter(null);
			matchList.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			tagsContainer.setVisibility(View.GONE);
			promptText.setText(getResources().getString(R.string.noFindWord));
			promptText.setTextColor(getResources().getColor(R.color.text_dark_gray));
			promptText.setVisibility(View.VISIBLE);

		} else {

			// Each match becomes one row inflated from matching_tags_list.
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.matching_tags_list, matchingTags);
			matchList.setAdapter(adapter);
			matchList.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			tagsContainer.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
		}
	}
    
	@Override
	public void finish(){
		super.finish();
    // Runs after super.finish() so the exit animation applies to this activity's close. An enter
    // animation of 0 means none.
    overridePendingTransition(0, R.anim.activity_down_animation);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_video_tags_layout);

		// 初始化数据
		this.cancelText = (TextView)findViewById(R.id.addTagsCancelTextBtn);
		this.finishButton = (Button)findViewById(R.id.addTagsFinishBtn);
		this.tagInput = (EditText)findViewById(R.id.editTags);
		this.matchList = (ListView)findViewById(R.id.listTags);
		this.titleText = (TextView)findViewById(R.id.titleTags);
		this.promptText = (TextView)findViewById(R.id.addTagsPromptTextView);
		this.tagsContainer = (TagsViewGroup)findViewById(R.id.myViewGroup);
		
		//添加中的标签信息不被清除
		String sTags=getIntent().getStringExtra("sTags");
		// The text is set before the TextWatcher is registered further down, so restoring it does
		// not trigger onSearchChanged.
		if(!TextUtils.isEmpty(sTags))
			tagInput.setText(sTags);
		
		// 取消按钮事件
		cancelText.setOnClickListener(new AddTagsCancelListener(this));

		// 初始化按钮不可用
		this.finishButton.setEnabled(false);
		// The button starts disabled and grayed out.
		this.finishButton.setTextColor(getResources().getColor(R.color.btn_disabled));

		// 完成按钮事件
		this.finishButton.setOnClickListener(new AddTagsConfirmClickListener(this));

		// 添加文本框编辑事件
		this.tagInput.addTextChangedListener(new AddTagsTextWatcher(this));

		// 条目点击事件
        matchList.setOnItemClickListener(new AddTagsItemClickListener(this));

		// 启动线程获取视频标签
		CommonUtil.cancelTask(loadTask);
		// A new task is created on every onCreate and reports its result to the handler field.
		this.loadTask = new PushVideoTagTask(handler);
		this.loadTask.execute();
	}
}

/*
 * Builds the topic screen. onCreateView starts a SquareTask whose list reaches showTopics through
 * TopicsHandler, and onActivityCreated fetches advertisements into AdvertisementCache through
 * CacheHandler when none are held. showTopics puts up to five items that have an image URL into a
 * fixed square grid of image cells and turns items without one into coloured text labels below it.
 * Clicks open TopicActivity through TopicClickListener and LabelClickListener, which share the
 * item list and imageTopicCount with this fragment.
 */
package com.torrotec.homepage;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torrotec.R;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.SquareInfo;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.task.SquareTask;
import com.torrotec.util.CommonUtil;

import java.util.ArrayList;

public class TopicFragment extends Fragment
{
	/**
	 * Set to the host activity in onCreateView; every view built here uses it, as does
	 * SearchClickListener.
	 */
	Context context;

	private ImageView searchImage;
	
	/**
	 * Screen width from CommonUtil; the grid side and every label row are this width less
	 * dpToPx(20).
	 */
	private int screenWidth;

	private RelativeLayout topicClassLayout; // 专题分类布局
	private SquareTask topicLoader = null;

	/**
	 * Side of the square grid. setupTopics stores the same value in layoutWidth, and
	 * layoutTopicGrid takes cell widths from layoutWidth and heights from contentWidth.
	 */
	private int contentWidth;
	private int layoutWidth;
	private int itemWidth;
	/**
	 * Count of items with a non-empty image URL, set in showTopics; LabelClickListener adds it to
	 * a label's index to find that label's item.
	 */
	int imageTopicCount = 0;
	/**
	 * Count of items without an image URL, which is how many labels addItemViews creates.
	 */
	private int emptyCount = 0;
	
	/**
	 * Five grid slots; only the first min(5, imageTopicCount) get views, and the rest stay null.
	 */
	private ImageView[] topicImages = null;
	private TextView[] topicTitles = null;
	/**
	 * Label TextViews in creation order; label i shows item imageTopicCount + i.
	 */
	private ArrayList itemViews = new ArrayList();
	
	private LinearLayout squareLayout = null;
	private TextView topicTips;
	private TextView lableTips;
	private ImageLoader imageLoader= null;
	private DisplayImageOptions displayOptions = null; 

	private static final int[] LABEL_COLORS = { R.color.label_bg_light_blue, R.color.label_bg_light_purple,
			R.color.label_bg_light_yellow, R.color.label_bg_light_green };

	/**
	 * Handed to AdvertisementTask in onActivityCreated; CacheHandler stores a message-79 list in
	 * AdvertisementCache.
	 */
	private Handler cacheHandler = new CacheHandler(this);
	/**
	 * Handed to SquareTask in onCreateView; TopicsHandler passes a message-29 list to showTopics.
	 */
	private Handler topicsHandler = new TopicsHandler(this);
	/**
	 * Adds one batch of labels to squareLayout, or nothing once itemViews holds emptyCount. With
	 * fewer than eight labels it adds an 89dp block of four cells; otherwise one call adds a 50dp
	 * full-width row for each remaining label. For emptyCount 10, showTopics calls it three times:
	 * two blocks give 4 and then 8 labels, and the third call adds two rows. For emptyCount 14 the
	 * third call adds six rows and the fourth adds nothing.
	 */
	private void addItemViews()
	{
		LinearLayout.LayoutParams LayoutParams = null;
		if (itemViews.size() < emptyCount)
		{
			if (itemViews.size() < 8) 
			{	//先添加四个柜子
					RelativeLayout line = new RelativeLayout(context);
					LayoutParams = new LinearLayout.LayoutParams(1, 1);
					// Block width is the screen width less dpToPx(20), as for the grid; each cell
					// below is (itemWidth - dpToPx(5)) * 0.5, e.g. (1020 - 15) * 0.5 = 502.
					LayoutParams.width = this.screenWidth - CommonUtil.dpToPx(20.0F);
					LayoutParams.height = CommonUtil.dpToPx(89.0F);
					LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					LayoutParams.setMargins(0, 0, 0, CommonUtil.dpToPx(5.0F));
					itemWidth = LayoutParams.width;
					line.setLayoutParams(LayoutParams);
					squareLayout.addView(line);

					// The left column is 50dp over 34dp and the right 34dp over 50dp, so each
					// column totals 84dp and leaves a 5dp gap in the 89dp row.
					RelativeLayout[] layout = new RelativeLayout[4];
					layout[0] = new RelativeLayout(context);
					layout[0].setId(1);
					RelativeLayout.LayoutParams topLeftParams = new RelativeLayout.LayoutParams(0, 0);
					topLeftParams.width = (int) ((itemWidth - CommonUtil.dpToPx(5.0F)) * 0.5);
					topLeftParams.height = CommonUtil.dpToPx(50.0F);
					topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					topLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					line.addView(layout[0], topLeftParams);
					layout[1] = new RelativeLayout(context);
					layout[1].setId(2);
					RelativeLayout.LayoutParams topRightParams = new RelativeLayout.LayoutParams(0, 0);
					topRightParams.width = (int) ((itemWidth - CommonUtil.dpToPx(5.0F)) * 0.5);
					topRightParams.height = CommonUtil.dpToPx(34.0F);
					topRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					topRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					line.addView(layout[1], topRightParams);

					layout[2] = new RelativeLayout(context);
					layout[2].setId(3);
					RelativeLayout.LayoutParams bottomLeftParams = new RelativeLayout.LayoutParams(0, 0);
					bottomLeftParams.width = (int) ((itemWidth - CommonUtil.dpToPx(5.0F)) * 0.5);
					bottomLeftParams.height = CommonUtil.dpToPx(34.0F);
					bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					bottomLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					line.addView(layout[2], bottomLeftParams);

					layout[3] = new RelativeLayout(context);
					layout[3].setId(4);
					RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(0, 0);
					bottomRightParams.width = (int) ((itemWidth - CommonUtil.dpToPx(5.0F)) * 0.5);
					bottomRightParams.height = CommonUtil.dpToPx(50.0F);
					bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					line.addView(layout[3], bottomRightParams);
					// Each nested check adds the next label only while labels are still owed, so a
					// block for the last three labels leaves its bottom-right cell empty.
					if (itemViews.size() < emptyCount)
					{
						// Text is 15sp in the 50dp cells and 13sp in the 34dp cells.
						TextView topLeftLabel = new TextView(context);
						ViewGroup.LayoutParams topLeftLabelParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						topLeftLabel.setGravity(Gravity.CENTER);
						topLeftLabel.setTextColor(getResources().getColor(R.color.white));
						topLeftLabel.setTextSize(15f);
						topLeftLabel.setBackgroundColor(getResources().getColor(R.color.label_bg_light_blue));
						layout[0].addView(topLeftLabel, topLeftLabelParams);
						itemViews.add(topLeftLabel);
						if (itemViews.size() < emptyCount)
						{
							TextView topRightLabel = new TextView(context);
							ViewGroup.LayoutParams topRightLabelParams =new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							topRightLabel.setGravity(Gravity.CENTER);
							topRightLabel.setTextColor(getResources().getColor(R.color.white));
							topRightLabel.setTextSize(13f);
							topRightLabel.setBackgroundColor(getResources().getColor(R.color.label_bg_light_purple));
							layout[1].addView(topRightLabel, topRightLabelParams);
							itemViews.add(topRightLabel);
							if (itemViews.size() < emptyCount)
							{
								TextView bottomLeftLabel = new TextView(context);
								ViewGroup.LayoutParams bottomLeftLabelParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								bottomLeftLabel.setGravity(Gravity.CENTER);
								bottomLeftLabel.setTextColor(getResources().getColor(R.color.white));
								bottomLeftLabel.setTextSize(13f);
								bottomLeftLabel.setBackgroundColor(getResources().getColor(R.color.label_bg_light_yellow));
								layout[2].addView(bottomLeftLabel, bottomLeftLabelParams);
								itemViews.add(bottomLeftLabel);

								if (itemViews.size() < emptyCount)
								{
									TextView bottomRightLabel = new TextView(context);
									ViewGroup.LayoutParams bottomRightLabelParams =new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
									bottomRightLabel.setGravity(Gravity.CENTER);
									bottomRightLabel.setTextColor(getResources().getColor(R.color.white));
									bottomRightLabel.setTextSize(15f);
									bottomRightLabel.setBackgroundColor(getResources().getColor(R.color.label_bg_light_green));
									layout[3].addView(bottomRightLabel, bottomRightLabelParams);
									itemViews.add(bottomRightLabel);
								}
							}
						}
					}
			} else // 再创建单独一行的
			{
				int j = 0;
				// Loops until itemViews reaches emptyCount, so this one call creates every
				// remaining label.
				while ((emptyCount - itemViews.size()) > 0)
				{
					RelativeLayout rl = new RelativeLayout(context);
					LayoutParams = new LinearLayout.LayoutParams(0, 0);
					LayoutParams.width = this.screenWidth - CommonUtil.dpToPx(20.0F);
					LayoutParams.height = CommonUtil.dpToPx(50.0F);
					LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					LayoutParams.setMargins(0, 0, 0, CommonUtil.dpToPx(5.0F));
					squareLayout.addView(rl, LayoutParams);

					TextView lable = new TextView(context);
					ViewGroup.LayoutParams tableLayoutpParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					lable.setGravity(Gravity.CENTER);
					lable.setTextColor(getResources().getColor(R.color.white));
					lable.setTextSize(15f);
					// j cycles 0 to 3, so the four label colours are reused in turn.
					if (j > 3)
					{
						j = 0;
					}
					// 循环使用四个标签颜色作为背景
					lable.setBackgroundColor(getResources().getColor(
							LABEL_COLORS[j]));
					rl.addView(lable, tableLayoutpParams);
					itemViews.add(lable);
					j++;
				}
			}
		}
	}

	/**
	 * Builds the square five-cell topic grid; fillTopicViews fills one cell for each of the first
	 * imageTopicCount items, at most five, and leaves the other cells empty.
	 */
	private void setupTopics(final ArrayList squareItems)
	{

		RelativeLayout[] layout = new RelativeLayout[5];
		this.topicImages = new ImageView[5];
		this.topicTitles = new TextView[5];

		ViewGroup.LayoutParams linearParams = this.topicClassLayout.getLayoutParams();
		// Makes the grid square: width and height both become the screen width less dpToPx(20),
		// e.g. 1080 - 60 = 1020 if dpToPx(20) is 60.
		linearParams.width = (linearParams.height = this.screenWidth - CommonUtil.dpToPx(20.0F));

		// Both widths are set before layoutTopicGrid, which sizes every cell from them.
		this.layoutWidth = (this.contentWidth = linearParams.width);

		this.topicClassLayout.setLayoutParams(linearParams);

		layoutTopicGrid(layout);
		fillTopicViews(layout, this.topicImages, this.topicTitles, squareItems);

		bindClickListeners(this.topicImages, squareItems);
	}

	/**
	 * Adds a TopicClickListener to each grid image, stopping at the first null slot, so with three
	 * image items only cells 0 to 2 respond.
	 */
	private void bindClickListeners(final ImageView[] imgs, final ArrayList items)
	{
		for (int i = 0; i < imgs.length && imgs[i] != null; i++)
		{
			imgs[i].setOnClickListener(new TopicClickListener(this, items, i));
		}
	}

	/**
	 * Places five cells: a wide cell 0 and a narrow cell 1 on top, narrow cells 2 and 3 stacked on
	 * the left below, and a wide cell 4 at the bottom right.
	 */
	private void layoutTopicGrid(RelativeLayout[] layouts)
	{
		// Example with layoutWidth 1020 and dpToPx(5) 15: widthSmall = 1005 * 0.33 = 331 and
		// widthLarge = 1005 * 0.67 = 673, leaving a 16px gutter between them.
		int widthSmall = (int) ((this.layoutWidth - CommonUtil.dpToPx(5.0F)) * 0.33);
		int widthLarge = (int) ((this.layoutWidth - CommonUtil.dpToPx(5.0F)) * 0.67);
		// With contentWidth 1020 and dpToPx(10) 30, topRowHeight = 990 * 0.33 = 326 and gridHeight
		// = 1005, so cell 4 is 1005 - 326 = 679 tall.
		int topRowHeight = (int) ((this.contentWidth - CommonUtil.dpToPx(10.0F)) * 0.33);
		int gridHeight = this.contentWidth - CommonUtil.dpToPx(5.0F);

		layouts[0] = new RelativeLayout(context);
		layouts[0].setId(1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
		params.width = widthLarge;
		params.height = topRowHeight;
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.topicClassLayout.addView(layouts[0], params);

		layouts[1] = new RelativeLayout(context);
		layouts[1].setId(2);
		params = new RelativeLayout.LayoutParams(0, 0);
		params.width = widthSmall;
		params.height = topRowHeight;
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.topicClassLayout.addView(layouts[1], params);

		layouts[4] = new RelativeLayout(context);
		layouts[4].setId(5);
		params = new RelativeLayout.LayoutParams(0, 0);
		params.width = widthLarge;
		params.height = (gridHeight - topRowHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.topicClassLayout.addView(layouts[4], params);

		layouts[2] = new RelativeLayout(context);
		layouts[2].setId(3);
		params = new RelativeLayout.LayoutParams(0, 0);
		params.width = widthSmall;
		// Cells 2 and 3 share the height under the top row less one dpToPx(5) gap: (1005 - 326 -
		// 15) * 0.5 = 332 in the example.
		params.height = (int) ((gridHeight - topRowHeight - CommonUtil.dpToPx(5.0F)) * 0.5);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// BELOW 1 refers to cell 0's id, so that setId call is needed; the 5dp top margin
		// separates cell 2 from the top row.
		params.addRule(RelativeLayout.BELOW, 1);
		params.setMargins(0, CommonUtil.dpToPx(5.0F), 0, 0);
		this.topicClassLayout.addView(layouts[2], params);

		layouts[3] = new RelativeLayout(context);
		layouts[3].setId(4);
		params = new RelativeLayout.LayoutParams(0, 0);
		params.width = widthSmall;
		params.height = (int) ((gridHeight - topRowHeight - CommonUtil.dpToPx(5.0F)) * 0.5);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.topicClassLayout.addView(layouts[3], params);
	}

	/**
	 * For each filled cell, adds an image that fills the cell and a 50x30dp title at its
	 * bottom-left; image items past the fifth get no cell.
	 */
	private void fillTopicViews(RelativeLayout[] layouts, ImageView[] images, TextView[] titles, ArrayList items)
	{
		// Assumes the image items come first in the list; index i maps straight to cell i.
		for (int i = 0; i < Math.min(5, this.imageTopicCount); i++)
		{
			SquareInfo item = (SquareInfo) items.get(i);

			images[i] = new ImageView(context);
			ViewGroup.LayoutParams fp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			images[i].setClickable(true);
			images[i].setScaleType(ImageView.ScaleType.FIT_XY);
			layouts[i].addView(images[i], fp);

			titles[i] = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(50.0F), CommonUtil.dpToPx(30.0F));
			titles[i].setText(item.getFontName());
			titles[i].setGravity(Gravity.CENTER);
			titles[i].setTextColor(getResources().getColor(R.color.white));
			titles[i].setTextSize(16.0F);
			titles[i].setBackgroundResource(R.drawable.text_shadow);

			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The title is added after the image, so it draws on top of it.
			layouts[i].addView(titles[i], params);
		}
	}

	/**
	 * Called by TopicsHandler with the SquareTask list. It counts image and label items, builds
	 * the grid and labels, names and wires each label, then loads up to five images, using the
	 * views and loader set in onCreateView.
	 */
	final void showTopics(ArrayList items)
	{
		this.topicTips.setVisibility(View.VISIBLE);
		this.lableTips.setVisibility(View.VISIBLE);
		// A recreated view loads again, so the counts and labels start afresh.
		this.emptyCount = 0;
		this.imageTopicCount = 0;
		this.itemViews.clear();
		// An item is a label when its image URL is null or empty, as TextUtils.isEmpty tests, and
		// an image topic otherwise.
		for (SquareInfo item: (ArrayList<SquareInfo>)items)
		{
			if (TextUtils.isEmpty(item.getImageUrl()))
			{
				this.emptyCount++;
			}
			else
			{
				this.imageTopicCount++;
			}
		}

		// The grid is built when any item carries an image; with none, no grid is built.
		if (this.imageTopicCount > 0)
		{
			setupTopics(items);
		}

		// pageCount is emptyCount divided by four and rounded up: 5 gives 2, 8 gives 2 and 0 gives
		// 0, so addItemViews runs once per four labels.
		int pageCount = this.emptyCount%4==0?this.emptyCount/4:this.emptyCount/4 + 1;
		for (int i = 0 ; i < pageCount ; i++)
		{
			addItemViews();
		}
		
		for (int i = 0; i < this.itemViews.size(); i++)
		{
			TextView label = ((TextView) this.itemViews.get(i));
			// Labels map to the items that follow the imageTopicCount image items.
			label.setText(((SquareInfo) items.get(this.imageTopicCount + i)).getFontName());

			// The listener gets the label index i; LabelClickListener adds imageTopicCount itself
			// to reach the same item whose name is shown.
			label.setOnClickListener(new LabelClickListener(this, items, i));
		}

		for (int i = 0; i < Math.min(5, this.imageTopicCount); i++)
		{
			String imageUrl = ((SquareInfo)items.get(i)).getImageUrl();
			System.out.println("index:"+i+", url:"+imageUrl);
			// topicImages is set whenever imageTopicCount is non-zero; the grid has five cells.
			this.imageLoader.displayImage(imageUrl, topicImages[i], this.displayOptions);
		}
	}

	/**
	 * Starts an AdvertisementTask with argument 2, which is handed cacheHandler before it runs.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		AdvertisementCache adCache = AdvertisementCache.getInstance();
		// The advertisement list is fetched only while it is not loaded yet.
		if ((adCache != null) && (!adCache.hasAdvertisements()))
		{
			AdvertisementTask advertisementTask = new AdvertisementTask(2);
			advertisementTask.setHandler(this.cacheHandler);
			advertisementTask.loadAdvertisement();
			advertisementTask.execute(new Void[0]);
		}
	}

	/**
	 * Inflates topics_layout and keeps the views and image settings that showTopics uses. The
	 * SquareTask is started last, so every field showTopics reads is set before the task begins.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.topics_layout, container, false);

		context = getActivity();
		screenWidth = CommonUtil.getScreenWidth(context);
		searchImage = (ImageView)view.findViewById(R.id.searchImg);
		
		this.imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, decoded as RGB_565, scaled exactly to the view
		// and faded in over 500 ms; the view is not cleared before a load.
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
		searchImage.setOnClickListener(new SearchClickListener(this));
		squareLayout = (LinearLayout) view.findViewById(R.id.squareMainLayout);

		this.topicClassLayout = ((RelativeLayout) view.findViewById(R.id.topicClassLayout));

		this.topicTips = ((TextView) view.findViewById(R.id.squareTopicTips));
		this.lableTips = ((TextView) view.findViewById(R.id.squareLableTips));
		topicLoader = new SquareTask(this.topicsHandler);
		topicLoader.execute(new Void[0]);
		return view;
	}
}

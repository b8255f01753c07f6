/*
 * Builds all four expression grids up front in the constructor and keeps them in pageViews for the
 * lifetime of the adapter. The pager only adds and removes these same views. Each grid is backed
 * by a SimpleAdapter whose cells map "image" to a drawable id, and the last cell of every page is
 * the delete image. Because no item listener is set here, the owners turn a grid position into an
 * index into codes.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.torrotec.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of the expression picker: 4 grids of 28 cells, 27 expressions and a delete cell at
 * position 27. The expression at page p, cell c is codes[p * 27 + c], a drawable id. Owners set
 * the grids' item listeners.
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	/**
	 * PAGES * PER_PAGE must not exceed codes.length. With 4 and 27 that is 108, exactly the 108
	 * ids listed.
	 */
	static final int PAGES = 4;
	static final int PER_PAGE = 27;

	/** Drawable ids of the expressions, page by page. */
	public final int[] codes = {
			R.drawable.emoji_000, R.drawable.emoji_001, R.drawable.emoji_002, R.drawable.emoji_003, R.drawable.emoji_004, R.drawable.emoji_005,
			R.drawable.emoji_006, R.drawable.emoji_007, R.drawable.emoji_008, R.drawable.emoji_009, R.drawable.emoji_010, R.drawable.emoji_011,
			R.drawable.emoji_012, R.drawable.emoji_013, R.drawable.emoji_014, R.drawable.emoji_015, R.drawable.emoji_016, R.drawable.emoji_017,
			R.drawable.emoji_018, R.drawable.emoji_019, R.drawable.emoji_020, R.drawable.emoji_021, R.drawable.emoji_022, R.drawable.emoji_023,
			R.drawable.emoji_024, R.drawable.emoji_025, R.drawable.emoji_026,
			R.drawable.emoji_027, R.drawable.emoji_028, R.drawable.emoji_029, R.drawable.emoji_030, R.drawable.emoji_031, R.drawable.emoji_032,
			R.drawable.emoji_033, R.drawable.emoji_034, R.drawable.emoji_035, R.drawable.emoji_036, R.drawable.emoji_037, R.drawable.emoji_038,
			R.drawable.emoji_039, R.drawable.emoji_040, R.drawable.emoji_041, R.drawable.emoji_042, R.drawable.emoji_043, R.drawable.emoji_044,
			R.drawable.emoji_045, R.drawable.emoji_046, R.drawable.emoji_047, R.drawable.emoji_048, R.drawable.emoji_049, R.drawable.emoji_050,
			R.drawable.emoji_051, R.drawable.emoji_052, R.drawable.emoji_053,
			R.drawable.emoji_054, R.drawable.emoji_055, R.drawable.emoji_056, R.drawable.emoji_057, R.drawable.emoji_058, R.drawable.emoji_059,
			R.drawable.emoji_060, R.drawable.emoji_061, R.drawable.emoji_062, R.drawable.emoji_063, R.drawable.emoji_064, R.drawable.emoji_065,
			R.drawable.emoji_066, R.drawable.emoji_067, R.drawable.emoji_068, R.drawable.emoji_069, R.drawable.emoji_070, R.drawable.emoji_071,
			R.drawable.emoji_072, R.drawable.emoji_073, R.drawable.emoji_074, R.drawable.emoji_075, R.drawable.emoji_076, R.drawable.emoji_077,
			R.drawable.emoji_078, R.drawable.emoji_079, R.drawable.emoji_080,
			R.drawable.emoji_081, R.drawable.emoji_082, R.drawable.emoji_083, R.drawable.emoji_084, R.drawable.emoji_085, R.drawable.emoji_086,
			R.drawable.emoji_087, R.drawable.emoji_088, R.drawable.emoji_089, R.drawable.emoji_090, R.drawable.emoji_091, R.drawable.emoji_092,
			R.drawable.emoji_093, R.drawable.emoji_094, R.drawable.emoji_095, R.drawable.emoji_096, R.drawable.emoji_097, R.drawable.emoji_098,
			R.drawable.emoji_099, R.drawable.emoji_100, R.drawable.emoji_101, R.drawable.emoji_102, R.drawable.emoji_103, R.drawable.emoji_104,
			R.drawable.emoji_105, R.drawable.emoji_106, R.drawable.emoji_107
	};

	/** One GridView per page. */
	public ArrayList<GridView> pageViews = new ArrayList<GridView>();

	public ExpressionPagerAdapter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int page = 0; page < PAGES; page++) {
			List<Map<String, Object>> cells = new ArrayList<Map<String, Object>>();
			// The loop runs to PER_PAGE inclusive, giving 28 cells, and the extra cell at index 27
			// is the delete image.
			for (int i = 0; i <= PER_PAGE; i++) {
				Map<String, Object> cell = new HashMap<String, Object>();
				// For example, page 2, cell 5 reads codes[2 * 27 + 5] = codes[59], which is
				// emoji_059.
				cell.put("image", i < PER_PAGE ? codes[page * PER_PAGE + i] : R.drawable.emoji_delete);
				cells.add(cell);
			}
			// Inflated without a parent because the pager attaches it later in instantiateItem.
			GridView grid = (GridView) inflater.inflate(R.layout.expression_grid, null);
			grid.setAdapter(new SimpleAdapter(context, cells, R.layout.expression_item,
					new String[] { "image" }, new int[] { R.id.expressionImage }));
			pageViews.add(grid);
		}
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself, so the pager's key and the page view are the
		// same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

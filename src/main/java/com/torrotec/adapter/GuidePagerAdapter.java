/*
 * Shows a set of full-screen images supplied through setPages, and the pager adds and removes
 * those same ImageViews. When entersApp is true, only the last page listens for taps. The tap
 * opens MainActivity with the extras given to the constructor, if any, and finishes the hosting
 * activity. release clears the drawables once the guide is done.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrotec.activity.MainActivity;

/**
 * 引导页适配器: one full-screen image per page. When the pages enter the app, a tap on the last
 * page starts MainActivity with the extras handed in and closes the guide.
 */
public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context = null;
	private Bundle extras = null;
	/**
	 * Starts empty so getCount returns 0 and release does nothing before setPages is called.
	 */
	private ImageView[] pages = new ImageView[0];
	private boolean entersApp = false;

	public GuidePagerAdapter(Context context) {
		this.context = context;
	}

	public GuidePagerAdapter(Context context, Bundle extras) {
		this.context = context;
		this.extras = extras;
	}

	/**
	 * 设置引导页图片
	 */
	public void setPages(int[] drawables, boolean entersApp) {
		this.entersApp = entersApp;
		pages = new ImageView[drawables.length];
		for (int i = 0; i < drawables.length; i++) {
			pages[i] = new ImageView(context);
			pages[i].setScaleType(ImageView.ScaleType.FIT_XY);
			pages[i].setImageResource(drawables[i]);
		}
		// An empty drawables array adds no listener, so the guide then has no page to leave from.
		if (entersApp && pages.length > 0) {
			pages[pages.length - 1].setOnClickListener(this);
		}
		// Needed because getCount changes with the new array.
		notifyDataSetChanged();
	}

	/**
	 * Same behaviour as setPages, under another name.
	 */
	public void setImages(int[] drawables, boolean entersApp) {
		setPages(drawables, entersApp);
	}

	/**
	 * 释放图片资源
	 */
	public void release() {
		// Drops only the drawables. The ImageViews stay in the array, so the pages would show
		// empty if displayed again.
		for (ImageView page : pages) {
			page.setImageDrawable(null);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, MainActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
		// A context that is not an Activity starts MainActivity but has nothing to finish.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Shows a swipeable first-use guide of four fixed images in a ViewPager. onCreate builds the
 * GuidePagerAdapter, and release() passes cleanup on to that adapter.
 */
package com.torrotec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torrotec.R;
import com.torrotec.adapter.GuidePagerAdapter;

/**
 * <p>Title:GuideDialog.java</p>
 * <p>Description:新手引导</p>
 */
public class GuideDialog extends Dialog {
    
    /** 上下文Activity   */
    private Context context = null;
    /** 滑动页   */
    private ViewPager pager = null;
    /** 填充器   */
    private GuidePagerAdapter adapter = null;
    
    /**
     * 构造函数
     * @param context
     * @param themeResId
     */
    public GuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    
    /**
     * 释放数据
     */
    public void release() {
        // adapter stays null until the dialog's onCreate runs, so calling release before the first
        // show does nothing.
        if (adapter != null) {
            adapter.release();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_dialog);
        pager = (ViewPager) findViewById(R.id.guidedialog_vp);
        adapter = new GuidePagerAdapter(context);
        // The pages appear in the order of this array.
        int[] images = new int[] {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page5};
        adapter.setImages(images, false);
        pager.setAdapter(adapter);
    }
}

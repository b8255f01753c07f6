/*
 * Builds a popup that holds a ViewPager of expression grids with four page dots. The constructor
 * sizes the popup, wires the first grid to itemClickListener, and hands page changes to
 * FacePageChangeListener. That listener reads and updates the package-private grid, page and dot
 * fields. Taps go through FaceItemClickListener to the activity passed in as context.
 */
package com.torrotec.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torrotec.R;
import com.torrotec.adapter.ExpressionPagerAdapter;

/**
 * <p>Title:FacePopupWindow.java</p>
 * <p>Description:表情弹框</p>
 */
public class FacePopupWindow extends PopupWindow {
    
    /** 布局   */
    View contentView = null;
    /** Activity上下文   */
    Context context = null;
    
    /** 滑动页   */
    private ViewPager pager = null;
    /** 当前页   */
    GridView currentGrid = null;
    /** View集合   */
    ExpressionPagerAdapter pagerAdapter = null;
    /** 点   */
    ImageView dot0 = null, dot1 = null, dot2 = null, dot3 = null;
    /** 当前页   */
    int currentPage = 0;
    
    /** 点击   */
    AdapterView.OnItemClickListener itemClickListener = new FaceItemClickListener(this);
    
    /**
     * 构造函数
     * @param context
     */
    public FacePopupWindow(Context context) {
        super(context);
        this.context = context;
        // 设置内容部分大小
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // The height is 60% of the screen width; for example, a 1080-pixel-wide screen gives a
        // 1080 by 648 popup.
        int popupHeight = (int) (screenWidth * 0.6);
        this.setWidth(screenWidth);
        this.setHeight(popupHeight);
        // 设置可获取到焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_corners_pop));
        // 设置弹框布局
        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.popupwindow_layout, null);
        this.setContentView(contentView);
        
        pagerAdapter = new ExpressionPagerAdapter(this.context);
        pager = (ViewPager) contentView.findViewById(R.id.viewPager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new FacePageChangeListener(this));
        // Page 0 is shown first, so its grid gets the listener here; later pages get it from
        // FacePageChangeListener when they are selected.
        if (pagerAdapter.pageViews != null) {
            currentGrid = (GridView) pagerAdapter.pageViews.get(0);
        }
        currentGrid.setOnItemClickListener(itemClickListener);
        
        // 点
        dot0 = (ImageView) contentView.findViewById(R.id.page0);
        // The dots are looked up last; FacePageChangeListener first uses them when the page
        // changes.
        dot1 = (ImageView) contentView.findViewById(R.id.page1);
        dot2 = (ImageView) contentView.findViewById(R.id.page2);
        dot3 = (ImageView) contentView.findViewById(R.id.page3);
    }
    
}

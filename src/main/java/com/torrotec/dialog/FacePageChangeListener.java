/*
 * Keeps the popup's four page dots, its current grid and currentPage in step with the ViewPager.
 * On each page selection it marks that page's dot and moves the shared item click listener onto
 * the newly shown GridView. It also stores the page number that FaceItemClickListener uses to
 * offset expression indices.
 */
package com.torrotec.dialog;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.torrotec.R;

/**
 * <p>Title:FacePageChangeListener.java</p>
 * <p>Description:表情页变化监听器</p>
 */
public class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final FacePopupWindow popup;
    
    /**
     * 构造函数
     * @param popup
     */
    public FacePageChangeListener(FacePopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public void onPageSelected(int position) {
        // Only the selected dot and its neighbours are set. For example, selecting page 2 makes
        // dot 2 current and dots 1 and 3 not current, and leaves dot 0 as it was. Positions other
        // than 0 to 3 return early and change nothing.
        switch (position) {
            case 0:
                popup.dot0.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.current));
                popup.dot1.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 1:
                popup.dot1.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.current));
                popup.dot0.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                popup.dot2.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 2:
                popup.dot2.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.current));
                popup.dot1.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                popup.dot3.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 3:
                popup.dot3.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.current));
                popup.dot2.setImageDrawable(popup.contentView.getResources().getDrawable(R.drawable.notcurrent));
                break;
            default:
                return;
        }
        if (popup.pagerAdapter.pageViews != null) {
            popup.currentGrid = (GridView) popup.pagerAdapter.pageViews.get(position);
        }
        // currentPage must be updated here because FaceItemClickListener multiplies it by 27 to
        // offset each tap.
        popup.currentPage = position;
        popup.currentGrid.setOnItemClickListener(popup.itemClickListener);
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    @Override
    public void onPageScrollStateChanged(int state) {}
    
}

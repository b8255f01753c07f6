/*
 * Keeps the expression pager's dot indicators and current grid in step with the selected page. For
 * pages 0 to 3 it marks that page's dot current and its neighbouring dots not current. It then
 * records the page in selectedIndex and attaches expressionItemListener to that page's grid.
 * pageDots must hold at least four images.
 */
package com.torrotec.activity;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.torrotec.R;

public class VideoDetailsPageListener implements ViewPager.OnPageChangeListener {
    final VideoDetailsActivity activity;

    public VideoDetailsPageListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Only the neighbouring dots are reset. For example, selecting page 2 sets dot 2 current
        // and dots 1 and 3 not current, leaving dot 0 untouched.
        switch (position) {
            case 0:
                this.activity.pageDots[0].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.current));
                this.activity.pageDots[1].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 1:
                this.activity.pageDots[1].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.current));
                this.activity.pageDots[0].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                this.activity.pageDots[2].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 2:
                this.activity.pageDots[2].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.current));
                this.activity.pageDots[1].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                this.activity.pageDots[3].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                break;
            case 3:
                this.activity.pageDots[3].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.current));
                this.activity.pageDots[2].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.notcurrent));
                break;
            // Positions above 3 return here, so selectedIndex and the grid listener keep their
            // previous values.
            default:
                return;
        }
        // If pageViews is null, the grid held from before gets the listener, so expressionGrid must
        // already be non-null then.
        if (this.activity.expressionAdapter.pageViews != null) {
            // The grid is taken from pageViews at the same position, so that entry must be a
            // GridView.
            this.activity.expressionGrid = (GridView) this.activity.expressionAdapter.pageViews.get(position);
        }
        this.activity.selectedIndex = position;
        this.activity.expressionGrid.setOnItemClickListener(this.activity.expressionItemListener);
    }
}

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
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int arg0) {
        // Only the new page's dot and its direct neighbours are repainted, so this assumes each
        // change moves one page. pageDots needs indexes 0–3.
        switch (arg0) {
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
            default:
                // Pages past 3 return here, leaving selectedIndex and the grid listener unchanged.
                return;
        }
        // If pageViews is null, the grid held from before gets the listener, so expressionGrid must
        // already be non-null then.
        if (this.activity.expressionAdapter.pageViews != null) {
            this.activity.expressionGrid = (GridView) this.activity.expressionAdapter.pageViews.get(arg0);
        }
        this.activity.selectedIndex = arg0;
        this.activity.expressionGrid.setOnItemClickListener(this.activity.expressionItemListener);
    }
}

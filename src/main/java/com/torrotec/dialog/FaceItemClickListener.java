/*
 * Passes taps on an expression grid to the VideoSubmitActivity that owns the popup, which either
 * deletes or adds an expression.
 */
package com.torrotec.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.torrotec.activity.VideoSubmitActivity;

/**
 * <p>Title:FaceItemClickListener.java</p>
 * <p>Description:表情点击监听器</p>
 */
class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final FacePopupWindow popup;
    
    /**
     * 构造函数
     * @param popup
     */
    FaceItemClickListener(FacePopupWindow popup) {
        this.popup = popup;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 27 is delete. Any other cell maps to an overall index; for example, page 2, cell 5
        // gives 2 * 27 + 5 = 59.
        if (position == 27) {// 最后一个为删除
            ((VideoSubmitActivity) popup.context).deleteExpression();
        } else {
            // 每页27个表情
            ((VideoSubmitActivity) popup.context).addExpression(popup.currentPage * 27 + position, popup.pagerAdapter.codes);
        }
    }
}

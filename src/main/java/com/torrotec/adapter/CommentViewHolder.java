/*
 * Caches the views of one comment row together with the CommentListAdapter passed in; only owner
 * is set here, and the view fields start as null.
 */
package com.torrotec.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class  CommentViewHolder {
    final CommentListAdapter owner;
    LinearLayout container;
    ImageView thumbnailView;
    TextView contentView;
    TextView timeView;
    TextView nicknameView;
    CommentViewHolder(CommentListAdapter owner) {
        this.owner = owner;
    }
}

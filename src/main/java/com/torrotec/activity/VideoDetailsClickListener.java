/*
 * Opens the details screen for the current video. It passes the whole VideoInfo as a serializable
 * extra under videoInfoObject and uses request code 1099, so the result comes back to the play
 * activity.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VideoDetailsClickListener implements View.OnClickListener {
    final SingleVideoPlayActivity owner;
    
    VideoDetailsClickListener(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.owner, VideoDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("videoInfoObject", this.owner.video);
        intent.putExtras(mBundle);
        this.owner.startActivityForResult(intent, 1099);
    }
}

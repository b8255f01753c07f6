/*
 * Handles the lyrics button. It drops the song and stops playback. On first use it builds the
 * lyrics list from the lyrics files on disk and binds the adapter. It then collapses the menu
 * panel and shows the lyrics popup at the bottom.
 */
package com.torrotec.homepage;

import android.view.Gravity;
import android.view.View;

import com.torrotec.model.FeedItem;
import com.torrotec.util.AppPaths;
import com.torrotec.util.ClipListParser;
import com.torrotec.util.CommonUtil;

import java.io.File;

class LyricsLoadClickListener implements View.OnClickListener {
	final HostFragment owner;

	LyricsLoadClickListener(HostFragment owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(View view) {
    	HostFragment.dropSong(this.owner, 10150);
    	this.owner.stopPlayback();
    	// The list is built only when empty, so later clicks reuse it, and files added afterwards
    	// are not picked up.
    	if (this.owner.lyricsItems.size() == 0) {
			File[] lyricsFile = CommonUtil.listFiles(AppPaths.accompanyDir,
					"acc_lyrics");
			int lyricsFileLength = lyricsFile.length;
			for (int i = 0; i < lyricsFileLength; i++) {
				FeedItem item = new FeedItem();
				String lyricsPath = lyricsFile[i].getPath();
				// Takes the name after the last slash, for example "/d/acc_lyrics/song.lrc" gives
				// "song.lrc".
				String fileName = lyricsPath.substring(lyricsPath.lastIndexOf("/") + 1);
				// Swaps the extension for ".mp3" under rootDir + "acc_music/", for example rootDir
				// + "acc_music/song.mp3". A name with no dot makes lastIndexOf return -1, and
				// substring then throws.
				String musicPath = new StringBuilder(String.valueOf(AppPaths.rootDir))
						.append("acc_music/")
						.append(fileName.substring(0, fileName.lastIndexOf(".")))
						.append(".mp3").toString();
				
				//读取头信息并绑定FeedItem
				ClipListParser.getInstance().readHeader(lyricsPath, item);
				
				// Each item carries the mp3 path in its image URL field and the lyrics file path
				// in its date field.
				item.setImageUrl(musicPath);
				item.setDate(lyricsPath);
				item.setSelected(false);
				this.owner.lyricsItems.add(item);
			}
			// The adapter is set after all items are added, so the list view shows the complete
			// set at once.
			this.owner.lyricsListView.setAdapter(this.owner.lyricsAdapter);
		}
		// Collapses the menu panel and clears its button state before the popup opens.
		this.owner.panelExpanded = false;
		this.owner.menuButton.setSelected(false);
		this.owner.menuPanel.setVisibility(View.GONE);
		// The popup is anchored to the bottom of the window.
		this.owner.lyricsPopup.showAtLocation(this.owner.lyricsButton, Gravity.BOTTOM, 0, 0);//弹出的歌词列表		
    }
}

/*
 * Keeps a smoothed playback time for MusicPlayerService and broadcasts it, rescheduling itself on
 * the service handler every updateInterval until the handler or the player is null. When the
 * player position has moved, currentTime snaps to it. When it has not, currentTime advances by
 * wall-clock time, capped, so listeners keep seeing progress between coarse position updates.
 */
package com.torrotec.service;

import android.content.Intent;
import android.os.Process;

class PositionUpdater implements Runnable { 
    
    final MusicPlayerService service;
    
    PositionUpdater(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (this.service.handler == null || this.service.player==null) {
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
        long nowTime  = System.currentTimeMillis();
        long elapsed = nowTime - this.service.lastTickTime;
        this.service.lastTickTime = nowTime;
        this.service.playerPosition = this.service.player.getCurrentPosition();
        if (this.service.lastPlayerPosition!=this.service.playerPosition) {
            this.service.currentTime = this.service.playerPosition;
            // Expected advance before the next position change: a move from 1000 to 1200 gives a
            // step of 195, so extrapolation can reach at most 1395.
            this.service.positionStep = this.service.playerPosition - this.service.lastPlayerPosition - 5;
            this.service.lastPlayerPosition = this.service.playerPosition;  
        } else {
            // Player position unchanged: advance by the elapsed time, capped at two intervals
            elapsed = elapsed > this.service.updateInterval*2 ? this.service.updateInterval*2 : elapsed;
            this.service.currentTime += elapsed;
            if (this.service.currentTime> this.service.playerPosition+this.service.positionStep) {
                this.service.currentTime = this.service.playerPosition + this.service.positionStep;
            }
        } 
        if (this.service.currentTime-this.service.lastSentTime>5) {
            Intent countIntent = new Intent();
            countIntent.setAction("com.torrotec.service.MUSIC_CURRENT_TIME");
            countIntent.putExtra("music_currentTime", this.service.currentTime);
            this.service.sendBroadcast(countIntent);
        }
        // Updated on every tick, so the test above compares with the previous tick's time, not
        // with the last broadcast.
        this.service.lastSentTime = this.service.currentTime;  
        this.service.handler.postDelayed(this, this.service.updateInterval); 
    }   
}

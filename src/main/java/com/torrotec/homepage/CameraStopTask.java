/*
 * Waits on a background thread until the owner's audio recorder stops recording, then releases the
 * camera helper on the UI thread. doInBackground polls isRecording() every 5 ms and retries after
 * an interrupt, so the task finishes only once recording has stopped.
 */
package com.torrotec.homepage;

import android.os.AsyncTask;

class CameraStopTask extends AsyncTask<Void, Void, Void> {
    final HostFragment owner;

    
    protected Void waitUntilReady(Void... args) {
        do {
            try {
                if (!this.owner.audioRecorder.isRecording()) {
                    break;
                }
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                continue;
            }
        } while (true);
        return null;
    }

    protected void releaseCamera(Void result) {
        // The null check lets the task run even if the camera helper was never created.
        if (this.owner.cameraHelper != null) {
            this.owner.cameraHelper.release();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return waitUntilReady(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        releaseCamera(result);
    }

    CameraStopTask(HostFragment owner) {
    	this.owner = owner;
    }
}

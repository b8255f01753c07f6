package com.torrotec.util;

import com.torrotec.homepage.HostFragment;
import com.torrotec.view.PreviewFrameCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects frame handles into lists. emptyFrame marks the end of each list.
 */
public class AudioRecorder implements PreviewFrameCallback {

    volatile boolean recording = false;
    volatile boolean ready = false;
    private int width = 640;
    private int height = 480;

    //A helper thread.
    private Thread thread = null;

    //The thread doing the actual work.
    private AudioRecordThread captureThread = null;

    //Stores audio frames.
    List<Integer> audioFrames = null;
    //Store video frames.
    List<Integer> videoFrames = null;
    List<Integer> pendingFrames = null;

    private int frameSize = 0;
    
    int bufferSize = 4096;

    private byte[] frameBuffer = null;

    byte[] spareBuffer = null;

    //Used to fill frame list.
    Integer emptyFrame = 0; 

    HostFragment callback = null;

    String audioPath = null;
    String audioSeedPath = null;
    String videoSeedPath = null;
    String outputPath = null;


    /**
     * Constructor.
     * 
     * @param host   Fragment for callback.
     */
    public AudioRecorder(HostFragment host) {

        //Setup result callback.
        callback = host;

        //Create data frames.
        audioFrames = new ArrayList<Integer>();
        videoFrames = new ArrayList<Integer>();
        pendingFrames = new ArrayList<Integer>();
        
        audioPath = CommonUtil.createTempFilePath("xiu_audio", ".mp4", AppPaths.recordDir);
        audioSeedPath = CommonUtil.createTempFilePath("xiu_audio_seed", ".mp4", AppPaths.recordDir);
        videoSeedPath = CommonUtil.createTempFilePath("xiu_video_seed", ".mp4", AppPaths.recordDir);
        outputPath = CommonUtil.createTempFilePath("xiu_tmp_output", ".mp4", AppPaths.recordDir);

        //Attempt to create audio recording thread.
        captureThread = new AudioRecordThread(this);
        // Starts the capture thread only if it initialized. Otherwise error 3 is reported and
        // ready stays false.
        if (captureThread.isInitialized() == true) {
            ready = true;
            thread = new Thread(captureThread);
            thread.start();
        } else {
            captureThread.audioRecord.release();
            callback.reportError(3,
                                "无法打开录音模块。您可能已经禁用了DemoApp录音权限，或录音模块被其他程\u5e8f占用。");
        }

        return;
    }

    public void startRecording() {
        
        // Any other mode keeps the previous size, which at first is a zero-length buffer. Mode 0
        // uses a fixed size rather than width * height * 3 / 2, which would be 460800. Mode 1
        // gives 320 * 240 * 3 / 2 = 115200.
        if (callback.getResolutionMode() == 0) {
            width = 640;
            height = 480;
            frameSize = 345600;
        } else if (callback.getResolutionMode() == 1) {
            width = 320;
            height = 240;
            frameSize = width * height * 3 / 2;
        }
        //Initialize storage for frame data.
        frameBuffer = new byte[frameSize];

        // Set last, so the volatile write makes the new buffer and size visible to the frame
        // callback thread.
        recording = true;
    }

    @Override
    public void onFrameData(byte[] data, int elapsedMillis) {
        synchronized(this) {    
            //Store frame data.

            if (recording == true) {
                AVProcessing.rotateClipYUV(data, frameBuffer, width, height, callback.getResolutionMode() == 0);

                //Store video frame.
                Integer nextFrameVideo = AVProcessing.saveDataFrame(frameBuffer, frameSize);
                // A null result from saveDataFrame is dropped and no frame is added.
                if (nextFrameVideo != null) {
                    videoFrames.add(nextFrameVideo);
                }
            }
        }
    }

    /**
     * Stops recording.
     */
    public void stopRecording() {

        // Under the same lock as onFrameData and the capture thread, so no frame can be added after
        // the end marker.
        synchronized(this) {
            //Stop audio/video capture.
            recording = false;

            //Mark data frame end points.
            audioFrames.add(emptyFrame);
            videoFrames.add(emptyFrame);
        }
    }

    /**
     * Releases object.
     */
    public void release() {

        // Release objects.
        ready = false;
    }

    public boolean isRecording() {
        return recording;
    }

    public void finishRecording() {
        new RecordFinishTask(this).execute();
    }

    /**
     * Deletes every stored frame except the end markers, then empties both lists.
     */
    public void clearFrames() {
        //Cleanup unused/unfinished data frames.
        Iterator frameChecker = audioFrames.iterator(); 
        while (frameChecker.hasNext()) {
            Integer currentFrame = (Integer)frameChecker.next();

            if (currentFrame != emptyFrame) {
                AVProcessing.deleteDataFrame(currentFrame);
            }
        }
        audioFrames.clear();
        frameChecker = videoFrames.iterator();
        while (frameChecker.hasNext()) {
            Integer currentFrame = (Integer)frameChecker.next();

            if (currentFrame != emptyFrame) {
                AVProcessing.deleteDataFrame(currentFrame);
            }
        }
        videoFrames.clear();
    }
    

}

/*
 * Downloads one video to a temp file, resuming from however many bytes are already on disk, and
 * reports progress and the final state to a Handler. Construction marks the video as state 1 and
 * immediately sends message 0 with the stored percent, so the handler must be non-null then. run
 * downloads and then reports the result: state 2 after a completed rename, 0 after a cancel (with
 * the percent saved for later), and 3 on storage or network errors. cancel may be called while the
 * loop runs; the flag is checked before each 1 KB chunk.
 */
package com.torrotec.task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.torrotec.model.LocationApplication;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.DownloadDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 视频下载任务，支持断点续传
 *
 */
public class VideoDownloadTask implements Runnable {
    private Handler handler = null;
    private VideoInfo taskInfo = null;
    /**
     * Read by the download loop before every chunk, so a cancel takes effect within one buffer
     * read.
     */
    private boolean cancelled = false;
    private String url = "";
    private int taskId = 0;
    private Context context = null;
    private DownloadDao downloadDao = null;
    /** 构造方法
     * @param handler
     * @param videoInfo:VideoInfo实体类*/
    public VideoDownloadTask(Handler handler,VideoInfo videoInfo) {
        this.handler = handler;
        this.taskInfo = videoInfo;
        this.url = taskInfo.getVideoUrl();
        this.taskId = this.taskInfo.getVid();
        this.context = LocationApplication.getAppContext();
        downloadDao = DownloadDao.getInstance(context);
        initOpt();
    }

    private void initOpt() {
        taskInfo.setDownloadState(1);
        reportInitialState();
    }

    /***
     * 下载的实现
     */
    protected void download() {
        int fileSize = 0;
        try {
            URL targetUrl = new URL(url);
            HttpURLConnection urlConnection =
                    (HttpURLConnection) targetUrl.openConnection();
            // The first request only learns the total size; a response other than 200 skips the
            // whole download, leaves state 1, and reportResult then decides between 2 and 4 from
            // the cache check.
            if (urlConnection.getResponseCode() == 200) {
                fileSize = urlConnection.getContentLength();
                // A missing or zero length throws, which the outer catch turns into state 3.
                if (fileSize <= 0) {
                    throw new RuntimeException("Unkown file size");
                }
                urlConnection.disconnect();

                int downloaded;
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    taskInfo.setDownloadState(3);
                    System.out.println("异步下载task错误");
                }else{
                    /**检验缓存目录，获取总目录**/
                    String baseName = CommonUtil.getFileBaseName(taskInfo.getVideoUrl());
                    String path = CommonUtil.getFolderPath("cache/videotemp_cache")+baseName;
                    File saveFile = new File(path);
                    /** *判断文件是否已经存在，断点下载 **/
                    if (saveFile.exists() && saveFile.isFile()) {
                                /*获取已经下载的字节数*/
                        FileInputStream fileStream = new FileInputStream(saveFile);
                        // The bytes already in the temp file become the resume offset, e.g. 400 of
                        // a 1000-byte video gives offset 400.
                        int downloadedSize = fileStream.available();
                        fileStream.close();
                        downloaded = downloadedSize;
                    } else
                        downloaded = 0;
                    RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
                    out.seek(downloaded);
                            /*设置开始下载的位置*/
                    urlConnection = (HttpURLConnection) targetUrl
                            .openConnection();
                    urlConnection.setConnectTimeout(5 * 1000);
                    urlConnection.setRequestMethod("GET");
                    // With that example the header reads bytes=400-999, asking only for the rest
                    // of the file.
                    urlConnection.setRequestProperty("Range", "bytes="
                            + downloaded + "-" + (fileSize - 1));
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    // Any status other than 200 or 206 writes nothing and ends with the state
                    // unchanged.
                    if (urlConnection.getResponseCode() == 200||urlConnection.getResponseCode() == 206) {
                        if (urlConnection.getResponseCode() == 200) {// 服务器忽略Range，整个文件从头写
                            downloaded = 0;
                            out.setLength(0);
                        }
                        InputStream inStream = urlConnection.getInputStream();
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        int progcess = 0;
                        while (!cancelled) {
                            read = inStream.read(buffer, 0, buffer.length);
                            if (read == -1) {
                                break;
                            }
                            out.write(buffer, 0, read);
                            // Progress uses bytes written before this chunk, rounded: 499 of 1000
                            // gives 49.9 + 0.5, cast to 50; the final chunk is never counted, so
                            // 100 is not always reached.
                            progcess = (int)((double)downloaded/fileSize*100+0.5);
                            if(progcess <= 100){
                                reportProgress(progcess);
                            }
                            downloaded += read;
                        }
                        urlConnection.disconnect();
                        out.close();
                        if(!cancelled){
                            //文件重命名
                            String finalPath = CommonUtil.buildFinalPath(path,CommonUtil.getFileExtension(taskInfo.getVideoUrl()));
                            // Only an uncancelled loop renames the temp file to its final name and
                            // drops the saved resume record.
                            saveFile.renameTo(new File(finalPath));
                            taskInfo.setDownloadState(2);
                            taskInfo.setCachePath(finalPath);
                            downloadDao.deleteVideoDownload(taskId,url);
                        }else{
                            taskInfo.setDownloadState(0);
                            // Saving the last percent lets reportInitialState show it when a new
                            // task for the same video starts.
                            downloadDao.updateVideoPercent(taskId,url,progcess);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            taskInfo.setDownloadState(3);
            e.printStackTrace();
        }
    }
    protected void reportProgress(int progress){
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = taskInfo;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }
    protected void reportInitialState(){
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = taskInfo;
        // arg1 comes from the stored percent for this video id and URL, giving the UI a starting
        // point before any bytes arrive.
        msg.arg1 = downloadDao.getVideoPercent(taskId,url);
        handler.sendMessage(msg);
    }
    protected void reportResult() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // State 3 gives message 3; otherwise 2 if the video is found in the cache, else 4,
            // which covers cancel and skipped downloads.
            if (taskInfo.getDownloadState() == 3) {
                msg.what = 3;
                msg.obj = taskInfo;
                handler.sendMessage(msg);
            } else if(CommonUtil.isVideoCached(taskInfo)) {
                msg.what = 2;
                msg.obj = taskInfo;
                handler.sendMessage(msg);
            }else{
                msg.what = 4;
                msg.obj = taskInfo;
                handler.sendMessage(msg);
            }
        }

    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        download();
        reportResult();
    }
}

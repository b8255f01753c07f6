/*
 * Holds one video item's server data (ids, counters, media and avatar URLs, author details,
 * coordinates) plus client-side state for playback, display and downloading, and is Serializable
 * so it can be passed as a whole. The JSON constructor fills it in one pass: counters and
 * coordinates first, then normalized strings, then a location label that depends on the
 * coordinates just stored. That label measures from a base position taken from MainActivity's
 * intent extras when present, otherwise from UserSession. buildCachePath later derives a local
 * file path from videoUrl and keeps it in cachePath.
 */
package com.torrotec.model;

import android.os.Bundle;

import com.torrotec.activity.MainActivity;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.Logger;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

public class VideoInfo implements java.io.Serializable {

    /**
     * Stays -1 with the no-argument constructor; the JSON constructor overwrites it, with 0 when
     * the "vid" key is absent, because optInt defaults to 0.
     */
    private int vid = -1;

    private int uidx = 0;

    private String videoUrl = null;

    private String videoPicUrl = null;

    private int playNum = 0;

    private int goodNum = 0;

    private int commentNum = 0;

    private int shareNum = 0;
    
    private int praiseCount = 0;

    /**
     * Both coordinates stay 0 with the no-argument constructor; from JSON a missing key gives NaN,
     * because optDouble defaults to NaN.
     */
    private double longitude = 0;

    private double latitude = 0;

    private boolean follow = false;

    private String headphoto = null;

    private String nickname = null;

    private int level = 0;

    private String descriptions = null;

    private int resumePosition = 0;

    private int rank = 0;
    
    private String createTime = null;
    
    private String phoneBrand = null;
    
    /**
     * Built only by appendLocation during JSON parsing, or set directly through setLocationText.
     */
    private String locationText = null;
    
    /**
     * Null until buildCachePath or setCachePath runs.
     */
    private String cachePath = null;
    
    /**
     * Initialized from goodNum when parsing JSON, so the two start out equal.
     */
    private int goodCountCache = 0;
    
    private String remark = null;
    
    private boolean dirty = false;
    
    private boolean thumbnailShown = true;
    
    private boolean pinned = false;
    
    private boolean playIconShown = true;
    
    private boolean resuming = false;

    /**
     * Download of the video file: 0 none, 1 downloading, 2 done, 3 failed.
     */
    private int downloadState = 0;

    private int downloadProgress = 0;

    private boolean downloading = false;
    
    

    public VideoInfo() {
    }
    
    /**
     * A null object leaves every field at its default. Missing keys do not throw: optInt gives 0,
     * optDouble gives NaN and optString gives an empty string. An exception from a helper such as
     * NetUtils.normalize or appendLocation stops parsing at that point.
     */
    public VideoInfo(JSONObject jobj) {
        if (jobj != null) {
            try {
                this.setVid(jobj.optInt("vid"));
                this.setUidx(jobj.optInt("uidx"));
                this.setPlayNum(jobj.optInt("playNum"));
                this.setGoodNum(jobj.optInt("goodNum"));
                this.setCommentNum(jobj.optInt("cNum"));
                this.setShareNum(jobj.optInt("sNum"));
                this.setLongitude(jobj.optDouble("longitude"));
                this.setLatitude(jobj.optDouble("latitude"));
                // Any positive "isfollow" value counts as followed; 0, a negative value or a
                // missing key gives false.
                this.setFollow(jobj.optInt("isfollow") > 0);
                
                // Reads the goodNum stored just above, so this line must stay after setGoodNum.
                this.setGoodCountCache(this.getGoodNum());
                
                int praiseCount = jobj.optInt("praiseCount");
                this.setPraiseCount(praiseCount);
                
                String videoUrl = jobj.optString("videoUrl");
                // Every string field goes through NetUtils.normalize before it is stored.
                videoUrl = NetUtils.normalize(videoUrl);
                this.setVideoUrl(videoUrl);
                
                String videoPicUrl = jobj.optString("videoPicUrl");
                videoPicUrl = NetUtils.normalize(videoPicUrl);
                this.setVideoPicUrl(videoPicUrl);
                
                String headphoto = jobj.optString("headphoto");
                headphoto = NetUtils.normalize(headphoto);
                this.setHeadphoto(headphoto);
                
                String nickname = jobj.optString("nickname");
                nickname = NetUtils.normalize(nickname);
                this.setNickname(nickname);
                
                String phonebrand = jobj.optString("phonebrand");
                phonebrand = NetUtils.normalize(phonebrand);
                this.setPhoneBrand(phonebrand);
                
                String stateName = jobj.optString("states");
                stateName = NetUtils.normalize(stateName);
                // Must run after setLatitude and setLongitude, because appendLocation measures
                // from this.latitude and this.longitude. The "states" value is not stored on its
                // own; it becomes only the first half of locationText.
                this.appendLocation(stateName);
                
                String createTime = jobj.optString("createTime");
                createTime = NetUtils.normalize(createTime);
                this.setCreateTime(createTime);
                
                String descriptions = jobj.optString("descriptions");
                descriptions = NetUtils.normalize(descriptions);
                this.setDescriptions(descriptions);
                
            } catch (Exception e) {
                // Fields set before the failing step keep their parsed values; the later ones stay
                // at their defaults.
                Logger.logSinaError("parser Singer error...");
            }
        }
            
    }
    
    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    
    /**
     * Builds "state | distance" from the base position to this item's coordinates; a state "S" and
     * a distance text "D" give "S | D".
     */
    private void appendLocation(String state) {
        Bundle bundle = MainActivity.getIntentExtras();
        double baseLatitude = 0.0;
        double baseLongitude = 0.0;
        // Intent extras take precedence over the session. Bundle.getDouble returns 0.0 for a
        // missing key, so a bundle without these keys measures from 0,0 instead of falling back to
        // UserSession.
        if (bundle != null) {
            baseLatitude = bundle.getDouble("Latitude");
            baseLongitude = bundle.getDouble("Longitude");
        } else {
            baseLatitude = UserSession.getInstance().getLatitude();
            baseLongitude = UserSession.getInstance().getLongitude();
        }
        String meters = CommonUtil.getDistanceText(baseLatitude, baseLongitude, this.latitude, this.longitude);
        this.setLocationText(state + " | " + meters);
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }
    
    public void setThumbnailShown(boolean shown) {
        this.thumbnailShown = shown;
    }
    
    public String getLocationText() {
        return locationText;
    }

    public void setUidx(int uidx) {
        this.uidx = uidx;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }
    
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getVid() {
        return vid;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }
    
    public void setPlayIconShown(boolean shown) {
        this.playIconShown = shown;
    }

    public int getUidx() {
        return uidx;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setResuming(boolean resuming) {
        this.resuming = resuming;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getGoodNum() {
        return goodNum;
    }



    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    public String getHeadphoto() {
        return headphoto;
    }
    
    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCreateTime() {
        return createTime;
    }
    
    public void setGoodCountCache(int goodCountCache) {
        this.goodCountCache = goodCountCache;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public int getRank() {
        return rank;
    }

    public int getResumePosition() {
        return resumePosition;
    }
    
    public boolean isThumbnailShown() {
        return this.thumbnailShown;
    }

    /**
     * Recomputes and overwrites cachePath from the current videoUrl on every call; the folder path
     * and file name are concatenated with no separator added between them.
     */
    public String buildCachePath() {
        String fileName = CommonUtil.urlToFileName(videoUrl);
        String savePath = CommonUtil.getFolderPath("cache/videos_cache");
        cachePath = savePath + fileName;
        return cachePath;
    }

    public int getLevel() {
        return level;
    }
    
    public boolean isPinned() { 
        return this.pinned;
    }

    public boolean isFollow() {
        return follow;
    }
    
    public boolean isPlayIconShown() {
        return this.playIconShown;
    }
    
    public int getPraiseCount() {
        return praiseCount;
    }
    
    public boolean isResuming() {
        return this.resuming;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}

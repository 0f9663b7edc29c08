/*
 * Plain mutable holder for one event's details: each private field has a getter that returns it
 * and a setter that replaces it, with no checks, conversion or derived values. Every field starts
 * as null, or false for showTime, until its setter is called.
 */
package edu.mit.atlas.domain;

import java.util.Date;
import java.util.Date;

public class Event {
    private String id;
    private String name;
    private String description;
    /**
     * The Date object is stored and handed out as the same reference, so a caller that changes the
     * Date returned by getDateTime also changes this event.
     */
    private Date dateTime;
    /**
     * A primitive, so unlike the other fields it can never be null; an unset value reads as false.
     */
    private boolean showTime;
    private String infoUrl;
    private String webUrl;
    private String videoUrl;
    private String videoMode;
    /**
     * These two fields use their own types rather than strings, so their setters accept only those
     * types, and null is still allowed.
     */
    private VideoStatus videoStatus;
    private EventStatus status;
    private String agenda;
    private String videoThumbnail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(String videoMode) {
        this.videoMode = videoMode;
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public String getAgenda() {
        return agenda;
    }

    public void setAgenda(String agenda) {
        this.agenda = agenda;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

}

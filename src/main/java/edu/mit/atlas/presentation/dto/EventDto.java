/*
 * Mirrors one event record from JSON, with a getter and setter per key so it can be filled by
 * Jackson or edited in code. Dates, links, video details and status all arrive as raw strings and
 * are never parsed or checked here; only showTime is typed as a boolean. Keys outside these
 * thirteen are ignored.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    /**
     * Kept as the text sent under date_time; any conversion to a date or time is left to whoever
     * reads it.
     */
    @JsonProperty("date_time")
    private String dateTime;
    /**
     * Defaults to false when show_time is absent, so a payload lacking the key cannot be told from
     * one sending false.
     */
    @JsonProperty("show_time")
    private boolean showTime;
    @JsonProperty("info_url")
    private String infoUrl;
    @JsonProperty("web_url")
    private String webUrl;
    @JsonProperty("video_url")
    private String videoUrl;
    /**
     * video_mode and video_status are plain strings with no fixed set of values enforced here; a
     * value not seen before is stored as is rather than rejected.
     */
    @JsonProperty("video_mode")
    private String videoMode;
    @JsonProperty("video_status")
    private String videoStatus;
    /**
     * A separate key from video_status; the two fields are stored independently and nothing here
     * keeps them consistent.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("agenda")
    private String agenda;
    @JsonProperty("video_thumbnail")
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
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

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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

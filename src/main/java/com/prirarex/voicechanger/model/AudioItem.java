package com.prirarex.voicechanger.model;

/**
 * One sound of the media store. Items are compared by identity; callers that mean the same sound
 * compare ids.
 */
public class AudioItem {

    private long id;
    private String title;
    private String artist;
    private String path;
    /** In milliseconds. */
    private long duration;
    private boolean selected;

    public AudioItem(long id, String title, String artist, String path, long duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

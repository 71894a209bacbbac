package com.prirarex.voicechanger.model;

/**
 * A voice effect's name string id and icon id, with an on/off flag, off at first.
 */
public class Segment {

    private int nameId;
    private int iconId;
    private boolean enabled;

    public Segment(int nameId, int iconId) {
        this.nameId = nameId;
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

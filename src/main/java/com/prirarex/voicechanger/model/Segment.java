package com.prirarex.voicechanger.model;

/**
 * A pair of ints with an on/off flag, off at first. VoiceEffectAdapter keeps an effect's name
 * string id in start and its icon id in end.
 */
public class Segment {

    private int start;
    private int end;
    private boolean enabled;

    public Segment(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

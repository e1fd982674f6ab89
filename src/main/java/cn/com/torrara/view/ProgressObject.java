/*
 * Holds a duration value; the setter returns this so that calls can be chained.
 */
package cn.com.torrara.view;

public class ProgressObject {
    public int duration;

    public int getDuration() {
        return duration;
    }

    public ProgressObject setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}

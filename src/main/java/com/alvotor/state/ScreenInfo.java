/*
 * Lazily created process-wide holder for screen density, width and height, filled through its
 * setters; every value stays 0 until set, so CommonUtils.dpToPx returns 0 before the density is
 * stored.
 */
package com.alvotor.state;

//Holds phone screen info
public class ScreenInfo {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ScreenInfo instance;

    private float density;
    private int width,height;

    public static ScreenInfo getInstance() {
        if (instance == null) {
            synchronized (ScreenInfo.class) {
                if (instance == null) {
                    instance = new ScreenInfo();
                }
            }
        }
        return instance;
    }
    public final void setDensity(float density) { this.density = density; }
    public final float getDensity() { return this.density; }

    public final void setWidth(int width) { this.width = width; }
    public final int getWidth() { return this.width; }

    public final void setHeight(int height) { this.height = height; }
    public final int getHeight() { return this.height; }
}

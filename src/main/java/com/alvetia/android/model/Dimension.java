package com.alvetia.android.model;

/**
 * A width and height in pixels.
 */
public class Dimension {
    public int width;
    public int height;
}

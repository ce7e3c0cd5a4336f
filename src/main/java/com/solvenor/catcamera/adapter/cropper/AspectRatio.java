package com.solvenor.catcamera.adapter.cropper;

/**
 * A width to height ratio of the ratio list; 0:0 stands for a free ratio.
 */
public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Prints as width:height, so the free ratio shows as 0:0.
        return width + ":" + height;
    }
}

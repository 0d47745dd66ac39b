package com.evnonex.photoeditorformen.data;

/**
 * A mutable 2D point whose public fields can be written directly or through setPoint.
 */
public class PointPhotoeditor {
    public float x, y;

    /**
     * @param x x-coordinate
     * @param y y-coordinate
     */
    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

/*
 * Mutable holder for a type code, an array of GeometryPoints and a direction code; the setters
 * store the given array reference as passed.
 */
package com.xm.ui.widget.drawgeometry.model;

public class DirectionData {

    private int type;

    private GeometryPoints[] points;

    private int direction;

    public DirectionData() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPoints(GeometryPoints[] points) {
        this.points = points;
    }


    public GeometryPoints[] getPoints() {
        return this.points;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}

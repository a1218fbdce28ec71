// Stand-in for com.xm.ui.widget.drawgeometry.util.GeometryMath from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.util;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

/**
 * Stand-in for the XM UI library's GeometryMath (xmuilibrary AAR, not served). Angles are in
 * degrees, 0..360, measured from the positive x axis towards the positive y axis (downwards on
 * screen), so getAngle and getPointByAngle undo each other.
 */
public class GeometryMath {

	/**
	 * Angle of the vector (dx, dy): (1, 0) is 0, (0, 1) is 90, (-1, 0) is 180, (0, -1) is 270.
	 */
	public static double getAngle(float dx, float dy) {
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		return angle < 0 ? angle + 360 : angle;
	}

	/**
	 * A new point at distance r from center in the direction angle.
	 */
	public static GeometryPoints getPointByAngle(float angle, float r, GeometryPoints center) {
		double rad = Math.toRadians(angle);
		return new GeometryPoints((float) (center.x + r * Math.cos(rad)), (float) (center.y + r * Math.sin(rad)));
	}

	/**
	 * Moves the given point by r in the direction angle and returns it (the point itself is
	 * changed, so callers pass a copy).
	 */
	public static GeometryPoints rotatePoint(float angle, float r, GeometryPoints point) {
		double rad = Math.toRadians(angle);
		point.x = (float) (point.x + r * Math.cos(rad));
		point.y = (float) (point.y + r * Math.sin(rad));
		return point;
	}
}

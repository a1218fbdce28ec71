// Stand-in for com.xm.ui.widget.drawgeometry.model.DirectionPath from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

/**
 * Stand-in for the XM UI library's DirectionPath (xmuilibrary AAR, not served): the direction
 * arrows of a geometry. A subclass fills the arrow points in createDirection; each arrow is four
 * points: [0] tip, [1] tail, [2] and [3] the ends of the two barbs drawn from the tip.
 * mDirectionPoints2 is the second arrow, drawn only for direction 3 (both ways).
 */
public abstract class DirectionPath {
	/** 0 none, 1 and 2 one way each, 3 both ways. */
	protected int mDirection;
	protected GeometryPoints[] mDirectionPoints1;
	protected GeometryPoints[] mDirectionPoints2;

	/**
	 * Builds the arrow points for the geometry's points and the direction; false when there is no
	 * arrow to draw.
	 */
	protected abstract boolean createDirection(GeometryPoints[] centerPoints, int direction);

	/**
	 * The arrows as line segments to stroke; empty when there is no direction.
	 */
	public Path getDirectionPath() {
		Path path = new Path();
		if (mDirection == 0) {
			return path;
		}
		addArrow(path, mDirectionPoints1);
		if (mDirection == 3) {
			addArrow(path, mDirectionPoints2);
		}
		return path;
	}

	private static void addArrow(Path path, GeometryPoints[] arrow) {
		if (arrow == null || arrow.length < 4) {
			return;
		}
		path.moveTo(arrow[1].x, arrow[1].y);
		path.lineTo(arrow[0].x, arrow[0].y);
		path.moveTo(arrow[2].x, arrow[2].y);
		path.lineTo(arrow[0].x, arrow[0].y);
		path.lineTo(arrow[3].x, arrow[3].y);
	}
}

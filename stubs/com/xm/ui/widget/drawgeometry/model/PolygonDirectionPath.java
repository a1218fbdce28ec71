// Stand-in for com.xm.ui.widget.drawgeometry.model.PolygonDirectionPath from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.model;

/**
 * Stand-in for the XM UI library's PolygonDirectionPath (xmuilibrary AAR, not served): the
 * direction of an area. The arrow crosses the middle of the first edge (points 0 and 1): direction
 * 1 points into the area, 2 out of it, 3 both. Its stem reaches 10% of the edge length to each
 * side of the edge, each barb is 5% long and 30 degrees off the stem.
 */
public class PolygonDirectionPath extends DirectionPath {

	@Override
	protected boolean createDirection(GeometryPoints[] centerPoints, int direction) {
		mDirection = direction;
		if (mDirection == 0 || centerPoints == null || centerPoints.length < 3) {
			return false;
		}
		// Signed area (shoelace) over the points that are set; its sign tells which side of the
		// first edge is inside.
		float area = 0;
		GeometryPoints first = null;
		GeometryPoints previous = null;
		int count = 0;
		for (GeometryPoints p : centerPoints) {
			if (p == null) {
				continue;
			}
			if (first == null) {
				first = p;
			} else {
				area += previous.x * p.y - p.x * previous.y;
			}
			previous = p;
			count++;
		}
		if (count < 3 || centerPoints[0] == null || centerPoints[1] == null) {
			return false;
		}
		area += previous.x * first.y - first.x * previous.y;

		GeometryPoints a = centerPoints[0];
		GeometryPoints b = centerPoints[1];
		float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
		if (length == 0 || area == 0) {
			return false;
		}
		float midX = (a.x + b.x) / 2;
		float midY = (a.y + b.y) / 2;
		// Unit normal of the edge towards the inside of the area.
		float sign = area > 0 ? 1 : -1;
		float nx = -(b.y - a.y) / length * sign;
		float ny = (b.x - a.x) / length * sign;
		float stem = length * 0.1f;
		GeometryPoints inside = new GeometryPoints(midX + nx * stem, midY + ny * stem);
		GeometryPoints outside = new GeometryPoints(midX - nx * stem, midY - ny * stem);

		if (mDirection == 1) {
			mDirectionPoints1 = arrow(inside, outside, length * 0.05f);
		} else if (mDirection == 2) {
			mDirectionPoints1 = arrow(outside, inside, length * 0.05f);
		} else if (mDirection == 3) {
			mDirectionPoints1 = arrow(inside, outside, length * 0.05f);
			mDirectionPoints2 = arrow(outside, inside, length * 0.05f);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Arrow points in DirectionPath's order: tip, tail, then the two barb ends.
	 */
	private static GeometryPoints[] arrow(GeometryPoints tip, GeometryPoints tail, float barb) {
		double back = Math.atan2(tail.y - tip.y, tail.x - tip.x);
		double spread = Math.toRadians(30);
		return new GeometryPoints[]{
				new GeometryPoints(tip.x, tip.y),
				new GeometryPoints(tail.x, tail.y),
				new GeometryPoints((float) (tip.x + barb * Math.cos(back + spread)), (float) (tip.y + barb * Math.sin(back + spread))),
				new GeometryPoints((float) (tip.x + barb * Math.cos(back - spread)), (float) (tip.y + barb * Math.sin(back - spread)))
		};
	}
}

// Stand-in for com.xm.ui.widget.drawgeometry.model.GeometryPoints from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.model;

/**
 * Stand-in for the XM UI library's GeometryPoints (xmuilibrary AAR, not served): a point of a drawn
 * geometry in view pixels, with the radius of its touch handle.
 */
public class GeometryPoints implements Cloneable {
	public float x;
	public float y;
	public float radius;

	public GeometryPoints() {
	}

	public GeometryPoints(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public GeometryPoints(float x, float y, float radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}

	/**
	 * Keeps the point inside the reference area: x within 0..refWidth, y within 0..refHeight.
	 */
	public void checkLegality(float refWidth, float refHeight) {
		x = Math.max(0, Math.min(x, refWidth));
		y = Math.max(0, Math.min(y, refHeight));
	}

	@Override
	public GeometryPoints clone() throws CloneNotSupportedException {
		return (GeometryPoints) super.clone();
	}
}

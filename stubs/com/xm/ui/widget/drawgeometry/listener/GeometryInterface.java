// Stand-in for com.xm.ui.widget.drawgeometry.listener.GeometryInterface from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.listener;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import java.util.List;

/**
 * Stand-in for the XM UI library's GeometryInterface (xmuilibrary AAR, not served): what a view
 * drawing a geometry (DrawGeometry) offers to its users.
 */
public interface GeometryInterface {
	/** Sets the shape type; see GeometryInfoImpl for the type numbers. */
	void setGeometryType(int geometryType);

	/** Sets the shape type with its starting points; false when they do not fit the type. */
	boolean setGeometryType(int geometryType, GeometryPoints[] points);

	void setGeometryPoints(GeometryPoints[] points);

	/** All points of the shape, in view coordinates. */
	GeometryPoints[] getAllPoints();

	/** The shape's vertices that are set. */
	List<GeometryPoints> getVertex();
}

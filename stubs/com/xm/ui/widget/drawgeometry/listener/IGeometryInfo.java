// Stand-in for com.xm.ui.widget.drawgeometry.listener.IGeometryInfo from the XM UI library (xmuilibrary AAR), which no registry here serves.
package com.xm.ui.widget.drawgeometry.listener;

import android.graphics.Path;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import java.util.List;

/**
 * Stand-in for the XM UI library's IGeometryInfo (xmuilibrary AAR, not served): the data side of a
 * drawn geometry (points, direction, rotation, scale, undo history), implemented by
 * GeometryInfoImpl.
 */
public interface IGeometryInfo {
	void createGeometry(int width, int height);

	void createGeometry(int width, int height, int padding, int radius);

	void createGeometry(GeometryPoints[] geometryPoints, int width, int height);

	void createGeometry(GeometryPoints[] geometryPoints, int width, int height, int padding, int radius);

	boolean addCustomPoints(GeometryPoints geometryPoints);

	void changeGeometry(int index, GeometryPoints geometryPoints);

	void changeGeometry(GeometryPoints geometryPoints);

	void moveAllPoints(float x, float y);

	boolean pointIsIntersection(GeometryPoints geometryPoints);

	boolean isSelectedFirstItem();

	GeometryPoints getPoints(int i);

	int getPointsCount();

	List<GeometryPoints> getAllPoint();

	Path getPath();

	Path getDirectionPath();

	boolean setDirection(int newDirection);

	boolean setScale(float newScale);

	boolean isClosed();

	void setClosed(boolean closed);

	boolean isSupportRotate();

	void setSupportRotate(boolean flag);

	boolean isRotate(GeometryPoints geometryPoints);

	void rotateCenterOfGeometry(GeometryPoints geometryPoints);

	void rotateCenterOfPoints(GeometryPoints geometryPoints, float angle);

	boolean addOpreationPointsToHistory();

	boolean hasOperationHistoryPoints();

	boolean retreatToPreviousOperationPoints();

	void clearOpreationHistory();
}

/*
 * Keeps the editable geometry of one drawn shape: a circle, a two-point line, fixed polygons, or a
 * custom polygon built up to eight taps. It answers touch tests, selection, moving, rotating,
 * scaling, undo and Path building for that shape. setGeometryType must run first, because it
 * allocates the point arrays and the center and picks the direction builder; createGeometry then
 * fills the points and derives the center, rotate handle and direction. The live points, their
 * unrotated polar copy, the center, the handle and rotationAngle are shared state. Edits keep
 * these in step, and history holds point snapshots that the undo call restores.
 */
package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import com.xm.ui.widget.drawgeometry.listener.IGeometryInfo;
import com.xm.ui.widget.drawgeometry.util.GeometryMath;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry information, including location information, direction information, etc.
 *
 * <p>
 * Acts as a data controller
 */

public class GeometryInfoImpl implements IGeometryInfo {

    /**
     * Builds the direction marker drawn alongside the shape from the current points.
     * setGeometryType picks the mark variant for type 2 and the polygon variant for every other
     * type; the field stays null until that call.
     */
    private DirectionPath directionPath;
    /**
     * Geometry type
     */
    private int geometryType = 0;

    /**
     * Selected point
     */
    private int selectedIndex = -1;

    /**
     * Rotation angle
     */
    private float rotationAngle = 0f;

    /**
     * Current reference angle
     */
    private float baseAngle;

    /**
     * Whether to support rotation operation
     */
    private boolean supportRotate = false;

    /**
     * Whether to connect
     */
    private boolean closed;

    /**
     * Scale
     */
    private float scale;

    /**
     * Radius below which the shape can no longer be shrunk
     */
    private float maxRadius = 200f;

    /**
     * Direction offset, with the first point as the reference point
     */
    private int direction = 0;
    /**
     * Original data point
     */
    private GeometryPoints[] points = new GeometryPoints[0];
    /**
     * Points without the current rotation, used as rotation reference
     */
    private GeometryPoints[] polarPoints = new GeometryPoints[0];
    /**
     * Center
     */
    private GeometryPoints center = new GeometryPoints(0, 0, 0);
    /**
     * Rotate handle
     */
    private GeometryPoints rotateHandle;
    /**
     * Extra distance of the rotate handle beyond the first point
     */
    private float padding;
    /**
     * Number of points
     */
    private int pointsCount;
    /**
     * The maximum range of the drawn area, rectangular pattern
     */
    private float referenceWidth;
    /**
     * Together with referenceWidth, these are the sizes passed to each point's checkLegality
     * before a path is built. Both stay zero unless the five-argument createGeometry has run.
     */
    private float referenceHeight;
    /**
     * Drawable width, also the radius limit when enlarging
     */
    private float width;
    /**
     * Paths
     */
    private Path path;
    /**
     * List of historical operational points
     */
    private List<DirectionData> history = new ArrayList<>();

    /**
     * Set point
     *
     * @param index
     * @param points
     */
    private void setPoint(int index, GeometryPoints points) {
        // Writes are dropped for any index at or past pointsCount, so callers raise pointsCount
        // before storing a point. The arrays are sized to the type number, e.g. 10 slots for type
        // 10, of which only 4 are counted.
        if (this.points != null && index < pointsCount) {
            this.points[index] = points;
            try {
                // The polar slot gets its own copy, so later edits to the live point do not move
                // the unrotated reference. If cloning fails, the polar slot keeps its old value.
                polarPoints[index] = points.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update direction
     */
    private boolean updateDirection(int direction) {
        // an open custom shape (type 9) has no direction yet
        if (directionPath != null && !(geometryType == 9 && !closed)) {
            // Returns whatever the direction builder reports; false here means there is no builder
            // yet or the custom shape is still open.
            return directionPath.createDirection(points, direction);
        }
        return false;
    }

    /**
     * Whether the point is in the geometric region
     *
     * @param geometryPoints 坐标点
     * @return 是否在区域内
     */
    private boolean isNearPoint(GeometryPoints geometryPoints) {
        for (int i = 0; i < pointsCount; ++i) {
            // Each point's radius acts as its hit radius. For a circle, whose single point carries
            // the circle's radius, any touch inside or on the circle counts.
            if ((Math.hypot(geometryPoints.x - points[i].x, geometryPoints.y - points[i].y) <= points[i].radius)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the points are in a straight line
     *
     * @param geometryPoints 坐标
     * @return 是否在直线上
     */
    private boolean isPointOnSegment(GeometryPoints geometryPoints) {

        // Quick rejection: a touch more than 50 past both ends on the same side of either axis
        // cannot be on the line. With ends (0,0) and (100,100), touch (200,50) lies 200 and 100
        // past them in x, so it is rejected before any angle work.
        if (geometryPoints.x - points[0].x > 50 && geometryPoints.x - points[1].x > 50 ||
                points[0].x - geometryPoints.x > 50 && points[1].x - geometryPoints.x > 50 ||
                geometryPoints.y - points[0].y > 50 && geometryPoints.y - points[1].y > 50 ||
                points[0].y - geometryPoints.y > 50 && points[1].y - geometryPoints.y > 50) {
            return false;
        }

        // Vertical and horizontal lines are matched only by the touch's distance to their fixed
        // coordinate, which must be under 50.
        if ((points[1].x == points[0].x) && Math.abs(points[0].x - geometryPoints.x) < 50) {
            return true;
        } else if (points[1].y == points[0].y && Math.abs(points[0].y - geometryPoints.y) < 50) {
            // Otherwise, the direction from the first end to the touch must differ by less than 10
            // from the direction of the line, in the 360-based angles used by the rotation code. A
            // touch beside the line but behind the first end points the opposite way and is not
            // matched.
            return true;
        }

        // 两点式
        return Math.abs((float) GeometryMath.getAngle(points[1].x - points[0].x, points[1].y - points[0].y) - (float) GeometryMath.getAngle(geometryPoints.x - points[0].x, geometryPoints.y - points[0].y)) < 10;
    }

    /**
     * 判断是否在多边形内
     *
     * @param geometryPoints 坐标
     * @return 是否在多边形内
     */
    private boolean isInsidePolygon(GeometryPoints geometryPoints) {
        // Even-odd test: it counts the edges whose line, at the touch's x, has a greater y than
        // the touch, and an odd count means inside. For the square (0,0),(0,10),(10,10),(10,0) and
        // touch (5,5), only the edge at y=10 qualifies, so the touch is inside.
        boolean inside = false;

        for (int i = 0, j; i < pointsCount; i++) {
            // 求解 y=p.y 与 p1p2 的交点
            double k;
            // j wraps to 0 so that the last point connects back to the first.
            j = i + 1 >= pointsCount ? 0 : i + 1;
            // For a vertical edge k is only a placeholder: b1 and b2 are both false when the two x
            // values are equal, so that edge never toggles.
            if (points[j].x == points[i].x) {
                // p1p2 与 y=p0.y平行
                k = 0;
            } else {
                k = (points[j].y - points[i].y) / (points[j].x - points[i].x);
            }

            // The half-open x ranges count a vertex shared by two edges in only one of them, so a
            // ray through a corner does not toggle twice.
            boolean b1 = points[i].x <= geometryPoints.x && geometryPoints.x < points[j].x;
            boolean b2 = points[j].x <= geometryPoints.x && geometryPoints.x < points[i].x;
            boolean b3 = geometryPoints.y < k * (geometryPoints.x - points[i].x) + points[i].y;

            if ((b1 || b2) && b3) {
                inside = !inside;
            }
        }

        return inside;
    }

    /**
     * Check if the point is legal
     */
    private void checkPointsLegality() {
        // The live points and the polar points receive the same reference size; empty slots are
        // skipped.
        for (GeometryPoints point : points) {
            if (point != null) {
                point.checkLegality(referenceWidth, referenceHeight);
            }
        }
        for (GeometryPoints polarPoint : polarPoints) {
            if (polarPoint != null) {
                polarPoint.checkLegality(referenceWidth, referenceHeight);
            }
        }
    }

    /**
     * Update rotation handle information
     */
    private void updateRotateHandle() {

        // Handle distance is the distance of the unrotated first point from the center, plus
        // padding, plus 30. With center (100,100), polar first point (100,40) and padding 20: r =
        // 60 + 20 + 30 = 110.
        float r = (float) (Math.hypot(polarPoints[0].x - center.x, polarPoints[0].y - center.y) + padding + (float) 30.0);
        baseAngle = (float) GeometryMath.getAngle(polarPoints[0].x - center.x, polarPoints[0].y - center.y);
        // Adding rotationAngle to the unrotated angle places the handle outward from where the
        // first point now sits. baseAngle is kept so that rotateCenterOfGeometry can measure new
        // rotations against it.
        float angle = (baseAngle + rotationAngle) % 360;
        GeometryPoints geometryPoints = GeometryMath.getPointByAngle(angle, r, center);
        // An existing handle object is updated in place, and its radius field holds r.
        if (rotateHandle == null) {
            rotateHandle = new GeometryPoints(geometryPoints.x, geometryPoints.y, r);
        } else {
            rotateHandle.x = geometryPoints.x;
            rotateHandle.y = geometryPoints.y;
            rotateHandle.radius = r;
        }
    }


    /**
     * Reset
     */
    private void reset() {

        // Clears only the shape state; history, direction, scale, padding and the reference sizes
        // survive. center, points and polarPoints are left null, so setGeometryType reallocates
        // them right after.
        closed = false;
        center = null;
        rotateHandle = null;
        polarPoints = null;
        points = null;
        pointsCount = 0;
        path = null;
        selectedIndex = -1;
        baseAngle = 0;
        rotationAngle = 0;
        supportRotate = false;
    }

    /**
     * Update center
     */
    private void updateCenter() {
        float[] limitSet = new float[4];
        // 处理中心点
        if (geometryType == 1 || geometryType == 2 || !closed) {
            // Circles and lines keep the center set in createGeometry, and an open custom shape
            // gets no center until it is closed.
            return;
        }

        // 最小值
        limitSet[0] = points[0].x;
        limitSet[1] = points[0].y;
        // 最大值
        limitSet[2] = points[0].x;
        limitSet[3] = points[0].y;

        // The loop ends at the first empty slot, because arrays can be longer than pointsCount
        // (type 10 has 10 slots but 4 points).
        for (GeometryPoints point : points) {
            if (point == null) {
                break;
            }

            if (limitSet[0] > point.x) {
                limitSet[0] = point.x;
            }
            if (limitSet[1] > point.y) {
                limitSet[1] = point.y;
            }
            if (limitSet[2] < point.x) {
                limitSet[2] = point.x;
            }
            if (limitSet[3] < point.y) {
                limitSet[3] = point.y;
            }
        }

        // Calculate the center point according to the coordinates of the diagonal
        center.x = (limitSet[0] + limitSet[2]) / 2f;
        // The center is the middle of the bounding box and the radius is half its diagonal. Points
        // spanning (50,50) to (150,150) give center (100,100) and radius hypot(50,50) ≈ 70.7, the
        // value setScale checks against its limits.
        center.y = (limitSet[1] + limitSet[3]) / 2f;
        // Set the maximum distance between the diagonal points as the radius
        center.radius = (float) Math.hypot((limitSet[0] - limitSet[2]) / 2.0, (limitSet[1] - limitSet[3]) / 2.0);
    }

    /**
     * @return 目前图形
     */
    public int getGeometryType() {
        return geometryType;
    }

    /**
     * Set graphics
     *
     * @param geometryType graph style
     */
    public void setGeometryType(int geometryType) {
        // Changing the type discards the points, the selection and the rotation. It must run
        // before createGeometry, which writes into the new arrays and into center.
        reset();
        this.geometryType = geometryType;
        this.points = new GeometryPoints[geometryType];
        this.polarPoints = new GeometryPoints[geometryType];

        this.center = new GeometryPoints(0, 0, 0);
        directionPath = this.geometryType == 2 ? new DirectionMarkPath() : new PolygonDirectionPath();
    }

    /**
     * @param event 触摸事件
     * @return 是否包含该点
     */
    public boolean containsPoint(GeometryPoints event) {
        // A circle hits by its radius and a line by its tolerance test. Every other type hits only
        // when closed and the touch is inside the polygon.
        boolean result = false;
        switch (geometryType) {
            case 1:
                result = isNearPoint(event);
                break;
            case 2:
                result = isPointOnSegment(event);
                break;
            default:
                if (closed) {
                    result = isInsidePolygon(event);
                }
                break;
        }

        return result;
    }

    @Override
    public boolean addCustomPoints(GeometryPoints geometryPoints) {
        // Only an open custom shape (type 9) accepts taps; other types and a closed custom shape
        // return false.
        if (geometryType != 9) {
            return false;
        }
        if (closed) {
            return false;
        }
        // The count is raised first, so that setPoint accepts index pointsCount - 1.
        pointsCount++;
        setPoint(pointsCount - 1, geometryPoints);

        // The eighth tap closes the shape. Passing an index equal to pointsCount to changeGeometry
        // replaces no point and only rebuilds the center, the polar copy, the handle and the
        // direction.
        if (pointsCount >= 8) {
            // 封闭自定义图形
            closed = true;
            supportRotate = true;
            changeGeometry(pointsCount, null);
        }
        return true;
    }

    /**
     * Add operation point for recall
     */
    @Override
    public boolean addOpreationPointsToHistory() {

        // Nothing is recorded while any counted point is still empty.
        if (points == null || points.length <= 0 || history == null) {
            return false;
        }
        DirectionData record = new DirectionData();
        // The snapshot has the full slot length, but only counted points are cloned into it; the
        // rest stay null.
        GeometryPoints[] geometryPointsArray = new GeometryPoints[points.length];

        for (int i = 0, length = pointsCount; i < length; i++) {

            try {
                // An empty counted slot aborts with false and stores nothing. A failed clone only
                // leaves that slot null, and the record is still stored.
                if (points[i] == null) {
                    return false;
                }
                geometryPointsArray[i] = points[i].clone();

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        record.setPoints(geometryPointsArray);
        // The record keeps the direction in its type field and the point count in its direction
        // field; retreatToPreviousOperationPoints reads the count back from the direction field.
        record.setType(direction);
        record.setDirection(pointsCount);
        history.add(record);

        return true;
    }

    /**
     * @return 获取坐标原数据
     */
    public GeometryPoints[] getPointArray() {

        // Returns the live array itself, so a caller's writes change the shape without refreshing
        // the center, handle or direction.
        return this.points;
    }

    /**
     * @return Get rotation handle location
     */
    public GeometryPoints getRotateHandle() {
        // Before a handle exists, a new zero point is returned on each call and is not stored.
        return rotateHandle == null ? new GeometryPoints(0, 0, 0) : rotateHandle;
    }

    /**
     * Change of shape at the given point
     *
     * @param index          点序号
     * @param geometryPoints 坐标
     */
    @Override
    public void changeGeometry(int index, GeometryPoints geometryPoints) {
        // selectedIndex is -1 until pointIsIntersection picks a vertex, so a move with nothing
        // selected does nothing.
        if (index < 0) {
            return;
        }
        // An index at or past pointsCount leaves the points untouched and only refreshes the
        // derived state; addCustomPoints and retreatToPreviousOperationPoints rely on this.
        if (index < pointsCount) {
            if (geometryType == 1) {
                // a circle changes its radius instead of its point
                float radius = (float) Math.hypot(geometryPoints.x - points[index].x, geometryPoints.y - points[index].y);
                // The circle's point stays put, and its radius becomes the distance from it to the
                // touch in both arrays. For point (400,300) and touch (400,450), the radius
                // becomes 150.
                points[index].radius = radius;
                polarPoints[index].radius = radius;
            } else {
                // The given object takes the slot; its polar counterpart is recomputed below, not
                // cloned.
                points[index] = geometryPoints;
            }
        }
        updateCenter();
        for (int i = 0; i < pointsCount; i++) {
            // The polar copy is the point rotated back by rotationAngle around the center, at the
            // same distance. With rotationAngle 30, a point at angle 100 gets polar angle 70, and
            // one at 10 gets -20, wrapped to 340.
            float angle = (float) GeometryMath.getAngle(points[i].x - center.x, points[i].y - center.y) - rotationAngle;
            if (angle < 0) {
                angle += 360;
            }
            polarPoints[i] = GeometryMath.getPointByAngle(angle,
                    (float) Math.hypot(points[i].x - center.x, points[i].y - center.y), center);
        }
        // The handle is placed only after the polar points are current, because it reads
        // polarPoints[0].
        updateRotateHandle();
        if (directionPath != null) {
            directionPath.createDirection(points, direction);
        }
    }

    /**
     * Change of shape (including moved)
     *
     * @param geometryPoints 坐标
     */
    @Override
    public void changeGeometry(GeometryPoints geometryPoints) {
        changeGeometry(selectedIndex, geometryPoints);
    }

    /**
     * Clear operation history points
     */
    @Override
    public void clearOpreationHistory() {
        if (history != null) {
            history.clear();
        }
    }

    /**
     * When executing the createGeometry method, the immutable shape will reset the operation point
     *
     * @param width  可绘制宽度
     * @param height 可绘制高度
     */
    @Override
    public void createGeometry(int width, int height) {
        // Null points make every type use its default layout.
        createGeometry(null, width, height);
    }

    /**
     * Creation method
     *
     * @param width   可绘制宽度
     * @param height  可绘制高度
     * @param padding 填充
     * @param radius  半径
     */
    @Override
    public void createGeometry(int width, int height, int padding, int radius) {
        createGeometry(width, height);
        // padding is stored after creation, so the handle placed during this call still used the
        // previous padding; the new value applies at the next handle update. This overload leaves
        // the reference sizes unchanged.
        this.padding = padding;
    }

    /**
     * Creation method
     *
     * @param geometryPoints 坐标
     * @param width          可绘制宽度
     * @param height         可绘制高度
     */
    @Override
    public void createGeometry(GeometryPoints[] geometryPoints, int width, int height) {
        // width is kept as the growth limit that setScale checks.
        this.width = width;
        boolean setPointsFromOutSide = true;
        // Each case sets pointsCount and the flags. It then either lays out default points or,
        // when the supplied array has exactly the right length, leaves setPointsFromOutSide true
        // so the points are copied after the switch. Defaults use integer division: at 800x600,
        // type 4 gives (200,150), (200,450), (600,450), (600,150).
        switch (geometryType) {
            // circle
            case 1:
                pointsCount = 1;
                closed = true;
                center.x = width / 2;
                center.y = height / 2;
                if (geometryPoints != null && geometryPoints.length == 1) {

                } else {
                    // The default circle is one point at the middle with radius height/4; 600 high
                    // gives 150.
                    float radius = height / 4;
                    setPoint(0, new GeometryPoints(center.x, center.y, radius));

                    setPointsFromOutSide = false;
                }
                supportRotate = false;
                break;
            // line between two points
            case 2:
                // closed is not set for a line and stays false from reset. The default line runs
                // from the upper right to the lower left.
                pointsCount = 2;

                if (geometryPoints != null && geometryPoints.length == 2) {

                } else {
                    setPoint(0, new GeometryPoints(width * 3 / 4, height / 4));
                    setPoint(1, new GeometryPoints(width / 4, height * 3 / 4));

                    setPointsFromOutSide = false;
                }
                supportRotate = false;
                break;
            // triangle
            case 3:
                pointsCount = 3;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 3) {

                } else {
                    // Three vertices 120 apart at distance height/3 from the middle.
                    setPoint(0, GeometryMath.getPointByAngle(0, height / 3, new GeometryPoints(width / 2, height / 2)));
                    setPoint(1, GeometryMath.getPointByAngle(240, height / 3, new GeometryPoints(width / 2, height / 2)));
                    setPoint(2, GeometryMath.getPointByAngle(120, height / 3, new GeometryPoints(width / 2, height / 2)));

                    setPointsFromOutSide = false;
                }
                supportRotate = true;
                break;
            case 4:
                pointsCount = 4;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 4) {

                } else {
                    setPoint(0, new GeometryPoints(width / 4, height / 4));
                    setPoint(1, new GeometryPoints(width / 4, height * 3 / 4));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 3 / 4));
                    setPoint(3, new GeometryPoints(width * 3 / 4, height / 4));

                    setPointsFromOutSide = false;
                }
                break;
            case 5:
                pointsCount = 5;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 5) {
                } else {
                    float radius = height / 3;

                    // Five vertices 72 apart at distance height/3 from the middle.
                    setPoint(0, GeometryMath.getPointByAngle(0, radius, new GeometryPoints(width / 2, height / 2)));
                    setPoint(1, GeometryMath.getPointByAngle(288, radius, new GeometryPoints(width / 2, height / 2)));
                    setPoint(2, GeometryMath.getPointByAngle(216, radius, new GeometryPoints(width / 2, height / 2)));
                    setPoint(3, GeometryMath.getPointByAngle(144, radius, new GeometryPoints(width / 2, height / 2)));
                    setPoint(4, GeometryMath.getPointByAngle(72, radius, new GeometryPoints(width / 2, height / 2)));

                    setPointsFromOutSide = false;
                }
                break;
            case 6:
                pointsCount = 6;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 6) {

                } else {
                    // The default is an L-shaped outline with six corners.
                    setPoint(0, new GeometryPoints(width / 4, height / 4));
                    setPoint(1, new GeometryPoints(width / 4, height * 3 / 4));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 3 / 4));
                    setPoint(3, new GeometryPoints(width * 3 / 4, height / 2));
                    setPoint(4, new GeometryPoints(width / 2, height / 2));
                    setPoint(5, new GeometryPoints(width / 2, height / 4));

                    setPointsFromOutSide = false;
                }
                break;
            case 8:
                pointsCount = 8;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 8) {

                } else {
                    // The default is an eight-corner outline with a notch cut into its right side.
                    setPoint(0, new GeometryPoints(width / 4, height / 5));
                    setPoint(1, new GeometryPoints(width / 4, height * 4 / 5));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                    setPoint(3, new GeometryPoints(width * 3 / 4, height * 3 / 5));
                    setPoint(4, new GeometryPoints(width / 2, height * 3 / 5));
                    setPoint(5, new GeometryPoints(width / 2, height * 2 / 5));
                    setPoint(6, new GeometryPoints(width * 3 / 4, height * 2 / 5));
                    setPoint(7, new GeometryPoints(width * 3 / 4, height / 5));

                    setPointsFromOutSide = false;
                }
                break;
            case 10:
                // Types 10 to 13 all count four points, in arrays of 10 to 13 slots, and differ
                // only in their default layout.
                pointsCount = 4;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 4) {

                } else {
                    setPoint(0, new GeometryPoints(width / 3, height / 5));
                    setPoint(1, new GeometryPoints(width / 4, height * 4 / 5));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                    setPoint(3, new GeometryPoints(width * 2 / 3, height * 1 / 5));

                    setPointsFromOutSide = false;
                }
                break;
            case 11:
                pointsCount = 4;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 4) {

                } else {
                    setPoint(0, new GeometryPoints(width / 3, height * 2 / 5));
                    setPoint(1, new GeometryPoints(width / 4, height * 4 / 5));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                    setPoint(3, new GeometryPoints(width * 2 / 3, height * 2 / 5));

                    setPointsFromOutSide = false;
                }
                break;
            case 12:
                pointsCount = 4;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 4) {

                } else {
                    setPoint(0, new GeometryPoints(width / 4, height / 4));
                    setPoint(1, new GeometryPoints(width / 4, width / 2));
                    setPoint(2, new GeometryPoints(width * 3 / 4, width / 2));
                    setPoint(3, new GeometryPoints(width * 3 / 4, height / 4));

                    setPointsFromOutSide = false;
                }
                break;
            case 13:
                pointsCount = 4;
                closed = true;
                supportRotate = true;
                if (geometryPoints != null && geometryPoints.length == 4) {

                } else {
                    setPoint(0, new GeometryPoints(width / 4, height / 5));
                    setPoint(1, new GeometryPoints(width * 7 / 24, height * 4 / 5));
                    setPoint(2, new GeometryPoints(width * 3 / 4, height * 4 / 5));
                    setPoint(3, new GeometryPoints(width * 2 / 3, height * 1 / 5));

                    setPointsFromOutSide = false;
                }
                break;
            default:
                // Here, 1 to 8 supplied points make a closed custom shape. Anything else starts an
                // open shape with one point, which addCustomPoints then extends.
                if (geometryPoints != null && geometryPoints.length >= 1 && geometryPoints.length <= 8) {
                    pointsCount = geometryPoints.length;
                    closed = true;
                    supportRotate = true;
                } else {
                    pointsCount = 1;
                    closed = false;
                    supportRotate = false;
                    setPoint(0, new GeometryPoints(width / 4, height / 4));
                    setPointsFromOutSide = false;
                }
                break;
        }

        // This flag is true only on paths that checked the array was non-null and had the expected
        // length.
        if (setPointsFromOutSide) {
            for (int i = 0; i < geometryPoints.length; ++i) {
                setPoint(i, geometryPoints[i]);
            }
        }

        // The order is fixed: the center comes from the points, then the handle reads the center
        // and polarPoints[0], then the direction is built.
        updateCenter();

        updateRotateHandle();
        updateDirection(direction);
    }

    /**
     * Creation method
     *
     * @param geometryPoints Points set
     * @param width          宽度
     * @param height         长度
     * @param padding        填充
     * @param radius         半径
     */
    @Override
    public void createGeometry(GeometryPoints[] geometryPoints, int width, int height, int padding, int radius) {
        // Unlike the four-argument form, this also records the reference sizes used by getPath's
        // legality check.
        createGeometry(geometryPoints, width, height);
        this.padding = padding;
        this.referenceWidth = width;
        this.referenceHeight = height;
    }

    /**
     * @return 方向
     */
    public int getDirection() {
        return direction;
    }

    /**
     * @return 所有点
     */
    @Override
    public List<GeometryPoints> getAllPoint() {

        // Empty slots are skipped; the list is new but holds the live point objects.
        List<GeometryPoints> linkedList = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                linkedList.add(points[i]);
            }
        }
        return linkedList;
    }

    @Override
    public Path getDirectionPath() {
        // Returns null while no type has been set.
        return directionPath != null ? directionPath.getDirectionPath() : null;
    }

    /**
     * @return 获取路径
     */
    @Override
    public Path getPath() {
        // With nothing counted there is nothing to draw, and null is returned.
        if (pointsCount <= 0) {
            return null;
        }
        // One Path object is reused and reset, so callers get the same object, whose contents are
        // replaced on the next call.
        if (path == null) {
            path = new Path();
        }

        path.reset();

        checkPointsLegality();

        switch (geometryType) {
            case 1:
                path.addCircle(points[0].x, points[0].y, points[0].radius, Path.Direction.CCW);
                break;

            // The custom shape is drawn in tap order, skipping empty slots. The closing line
            // appears only once the shape is closed, and that also turns rotation on.
            case 9:
                path.moveTo(points[0].x, points[0].y);
                for (int i = 1; i < pointsCount; i++) {
                    if (points[i] != null) {
                        path.lineTo(points[i].x, points[i].y);
                    }
                }
                if (closed) {
                    path.lineTo(points[0].x, points[0].y);
                    supportRotate = true;
                }
                break;
            default:
                path.moveTo(points[0].x, points[0].y);
                // The other types move to the first point and then draw lines from the last point
                // down to the first. Four points give p0, p3, p2, p1, p0; a line gives p0, p1, p0.
                for (int i = pointsCount - 1; i < pointsCount && i >= 0; --i) {
                    path.lineTo(points[i].x, points[i].y);
                }
                path.close();
                break;
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    /**
     * Get a designated point
     *
     * @param i Serial number
     * @return 点
     */
    @Override
    public GeometryPoints getPoints(int i) {
        // Returns null for indices past pointsCount.
        if (points != null && i < pointsCount) {
            return points[i];
        }
        return null;
    }

    /**
     * @return 获取点数量
     */
    @Override
    public int getPointsCount() {
        return pointsCount;
    }

    /**
     * @return Whether there are operation points in the history
     */
    @Override
    public boolean hasOperationHistoryPoints() {
        if (history != null) {
            return !history.isEmpty();
        }
        return false;
    }

    /**
     * @return Whether to connect
     */
    @Override
    public boolean isClosed() {
        return closed;
    }

    /**
     * @param geometryPoints 坐标
     * @return Is it support rotation, and is this point a rotation point
     */
    @Override
    public boolean isRotate(GeometryPoints geometryPoints) {
        // Hits only when rotation is supported and the touch is within 50 of the handle, which
        // must already exist.
        return supportRotate && Math.hypot(geometryPoints.x - rotateHandle.x, geometryPoints.y - rotateHandle.y) <= 50;
    }

    /**
     * @return Are you currently selecting the first dot
     */
    @Override
    public boolean isSelectedFirstItem() {
        return selectedIndex == 0;
    }

    /**
     * @return 是否支持旋转
     */
    @Override
    public boolean isSupportRotate() {
        return supportRotate;
    }

    /**
     * Move all points to a coordinate vector
     *
     * @param x 横坐标方向
     * @param y 纵坐标方向
     */
    @Override
    public void moveAllPoints(float x, float y) {
        // A translation moves both arrays, the center and the handle by the same vector, so
        // rotationAngle and baseAngle stay valid without recomputation.
        for (GeometryPoints point : points) {
            if (point != null) {
                point.x += x;
                point.y += y;
            }
        }
        for (GeometryPoints polarPoint : polarPoints) {
            if (polarPoint != null) {
                polarPoint.x += x;
                polarPoint.y += y;
            }
        }
        center.x += x;
        center.y += y;
        rotateHandle.x += x;
        rotateHandle.y += y;
        if (directionPath != null) {
            directionPath.createDirection(points, direction);
        }
    }


    /**
     * Hit radius for vertices in pointIsIntersection.
     */
    private final static float DISTANCE = 50.0f;

    /**
     * Point to obtain interaction points
     *
     * @param geometryPoints 坐标
     * @return 找到点
     */
    @Override
    public boolean pointIsIntersection(GeometryPoints geometryPoints) {
        if (geometryPoints == null) {
            return false;
        }

        if (geometryType == 1) {

            // For a circle, the distance from the touch to the circle's edge is compared with a
            // fixed tolerance, and selectedIndex is not changed.
            if (Math.abs(Math.hypot(geometryPoints.x - points[0].x, geometryPoints.y - points[0].y) - points[0].radius) <= 5000) {
                return true;
            }


        } else {
            // The first vertex within DISTANCE, in index order, becomes selectedIndex. A miss
            // leaves the previous selection in place, and an empty slot before any hit ends the
            // search with false.
            for (int i = 0; i < pointsCount; i++) {
                if (points[i] == null) {
                    return false;
                } else {
                    if (Math.hypot(geometryPoints.x - points[i].x, geometryPoints.y - points[i].y) <= DISTANCE) {
                        selectedIndex = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Withdraw to the previous operation point
     *
     * @return Queuing is successful
     */
    @Override
    public boolean retreatToPreviousOperationPoints() {

        if (history != null) {
            int iterator = history.size() - 1;

            if (iterator >= 0) {
                DirectionData geometryTransformData = history.get(iterator);
                if (geometryTransformData != null) {

                    GeometryPoints[] source = geometryTransformData.getPoints();
                    if (source == null) {
                        return false;
                    }
                    // Restores the stored array copy, then rebuilds polarPoints, center and the
                    // handle from it.
                    points = source.clone();
                    // The count is read from the direction field, where
                    // addOpreationPointsToHistory stored it.
                    pointsCount = geometryTransformData.getDirection();
                    polarPoints = new GeometryPoints[points.length];
                    // The index equals the count, so no point is replaced; only the polar copy,
                    // the center, the handle and the direction are rebuilt.
                    changeGeometry(pointsCount, null);


                    // The record is removed after restoring, so each call steps back one snapshot.
                    history.remove(geometryTransformData);
                    if (directionPath != null) {
                        directionPath.createDirection(points, direction);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rotate the geometry around the center point
     *
     * @param geometryPoints 方向点
     */
    @Override
    public void rotateCenterOfGeometry(GeometryPoints geometryPoints) {

        // The handle keeps its distance R from the center, and the touch only sets its direction:
        // handle = center + (touch − center) × R / r. With center (0,0), R 110 and touch (0,55),
        // the handle moves to (0,110).
        float clockwiseRadius = (float) Math.hypot(rotateHandle.x - center.x, rotateHandle.y - center.y);
        float r = (float) Math.hypot(geometryPoints.x - center.x, geometryPoints.y - center.y);

        rotateHandle.x = (geometryPoints.x - center.x) * clockwiseRadius / r + center.x;
        rotateHandle.y = (geometryPoints.y - center.y) * clockwiseRadius / r + center.y;

        // rotationAngle is absolute: the handle's angle minus baseAngle, normalized to 0..360.
        // With baseAngle 90 and the handle at 120, it becomes 30.
        rotationAngle = ((float) GeometryMath.getAngle(rotateHandle.x - center.x, rotateHandle.y - center.y) - baseAngle + 360) % 360;
        for (int i = 0; i < pointsCount; ++i) {
            System.out.println("----x:" + polarPoints[i].x + "y:" + polarPoints[i].y);

            System.out.println("----x2:" + points[i].x + "y2:" + points[i].y);
            // Each point is rebuilt from its unrotated polar copy, not from its current position,
            // so repeated drags do not add up error; the polar points and baseAngle stay
            // unchanged. A polar angle of 200 with rotationAngle 30 puts the point at 230.
            float dx = polarPoints[i].x - center.x;
            float dy = polarPoints[i].y - center.y;
            // a point lying on the center stays where it is
            if (dx != 0 || dy != 0) {
                float angle = (float) GeometryMath.getAngle(dx, dy);
                float totalAngel = (rotationAngle + angle) % 360;
                float r2 = (float) Math.hypot(polarPoints[i].x - center.x, polarPoints[i].y - center.y);
                System.out.println("angle:" + rotationAngle + "oldAngle:" + angle + "totalAngel:" + totalAngel);
                GeometryPoints geometryPoints1 = GeometryMath.getPointByAngle(totalAngel, r2, center);
                points[i].x = geometryPoints1.x;
                points[i].y = geometryPoints1.y;
            }
        }

        updateDirection(direction);
    }

    /**
     * Rotate points around a center point
     *
     * @param geometryPoints 中心点
     * @param angle          角度
     */
    @Override
    public void rotateCenterOfPoints(GeometryPoints geometryPoints, float angle) {
        for (int i = 0; i < pointsCount; ++i) {
            // The angle comes from the polar copy but the distance from the current point; only
            // the first pointsCount slots are used.
            float angle2 = (float) GeometryMath.getAngle(polarPoints[i].x - geometryPoints.x, polarPoints[i].y - geometryPoints.y);
            points[i] = GeometryMath.getPointByAngle((angle2 + angle) % 360, (float) Math.hypot(points[i].x - geometryPoints.x, points[i].y - geometryPoints.y), geometryPoints);
        }

        // The caller gives the pivot. rotationAngle, polarPoints and the handle are not updated
        // here; only the points and the direction are.
        updateDirection(direction);
    }

    /**
     * @param closed 是否连接
     */
    @Override
    public void setClosed(boolean closed) {
        this.closed = closed;
        // For type 9, any call, whether closing or opening, turns rotation on.
        if (geometryType == 9) {
            supportRotate = true;
        }
    }


    /**
     * @param newDirection 方向
     * @return Whether the direction has been calculated successfully
     */
    @Override
    public boolean setDirection(int newDirection) {
        // The direction is stored even when the rebuild fails, so it is used by later rebuilds.
        this.direction = newDirection;
        return updateDirection(direction);
    }

    /**
     * 为所有点离中心缩放
     */
    @Override
    public boolean setScale(float newScale) {
        // Unset shapes, circles and lines are never scaled.
        if (geometryType == 0
                || geometryType == 2
                || geometryType == 1) {
            return false;
        }
        // The stored scale only decides which limit applies. A larger value counts as enlarging
        // and is refused once the bounding radius exceeds width; a smaller one is refused once the
        // radius is below maxRadius. An equal value passes both checks, and since scale starts at
        // 0, the first positive value counts as enlarging.
        if (scale < newScale && center.radius > width) {
            return false;
        }
        if (scale > newScale && center.radius < maxRadius) {
            return false;
        }
        scale = newScale;

        System.out.println("scale:" + newScale + "radius:" + center.radius);
        for (int i = 0; i < pointsCount; ++i) {

            float r = (float) Math.hypot(points[i].x - center.x, points[i].y - center.y);
            float angle = (float) GeometryMath.getAngle(points[i].x - center.x, points[i].y - center.y);
            // Each accepted call multiplies the distances by sqrt(newScale), not relative to the
            // previous scale. 1.21 gives ×1.1, so a distance of 100 becomes 110.
            float r2 = (float) (r * Math.sqrt(newScale));

            points[i] = GeometryMath.getPointByAngle(angle, r2, center);
            // Only recalculate the pole coordinates
            polarPoints[i] = GeometryMath.getPointByAngle((angle - rotationAngle + 360) % 360, r2, center);
        }

        updateRotateHandle();
        // The radius is scaled by the same factor instead of recomputing the box, because uniform
        // scaling about the center keeps the center fixed. The handle was already placed above and
        // does not read this radius.
        center.radius *= Math.sqrt(newScale);

        return true;
    }

    /**
     * @param flag 是否支持
     */
    @Override
    public void setSupportRotate(boolean flag) {
        this.supportRotate = flag;
    }
}

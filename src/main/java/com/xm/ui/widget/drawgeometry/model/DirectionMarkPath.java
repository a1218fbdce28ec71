/*
 * Builds the arrow marks for a directed line segment from its two end points. The marks sit at the
 * segment's midpoint, perpendicular to the segment: a shaft a fifth of the segment long, with two
 * barbs at its tip. Each arrow is four points: index 0 is the tip, index 1 is the tail and indexes
 * 2 and 3 are the barb ends. Results go into the inherited mDirectionPoints1, and into
 * mDirectionPoints2 as well when both sides are marked.
 */
package com.xm.ui.widget.drawgeometry.model;

import com.xm.ui.widget.drawgeometry.util.GeometryMath;

public class DirectionMarkPath extends DirectionPath {

    @Override
    protected boolean createDirection(GeometryPoints[] centerPoints, int direction) {
        mDirection = direction;
        if (centerPoints[0] == null || mDirection == 0) {
            return false;
        }
        // The arrays are created once and reused; the branches below replace their entries with
        // freshly computed points.
        if (mDirectionPoints1 == null) {
            mDirectionPoints1 = new GeometryPoints[4];
            mDirectionPoints1[0] = new GeometryPoints();
            mDirectionPoints1[1] = new GeometryPoints();
            mDirectionPoints1[2] = new GeometryPoints();
            mDirectionPoints1[3] = new GeometryPoints();
        }

        //线段中心点
        float x = (centerPoints[0].x + centerPoints[1].x) / 2;
        float y = (centerPoints[0].y + centerPoints[1].y) / 2;

        // The shaft and barb sizes scale with this length. For a segment from (0,0) to (100,0),
        // length is 100: each shaft end lies 10 from the midpoint and each barb is 5 long.
        float length = (float) Math.hypot(centerPoints[0].x - centerPoints[1].x,
                centerPoints[0].y - centerPoints[1].y);

        GeometryPoints center;
        GeometryPoints left;
        float rotate = 0;
        // y equals the first point's y only when both end points share a y, so the segment is
        // horizontal. The shaft is then set vertically, without a rotate angle; in the example
        // above that gives center (50,-10) and left (50,10).
        if (y == centerPoints[0].y) {
            center = new GeometryPoints(x, y - length * 0.1f);
            left = new GeometryPoints(x, y + length * 0.1f);
        } else {
            // The segment's angle, from GeometryMath.getAngle, sets the rotate angle. The two
            // shaft ends are placed by rotatePoint at 90 degrees either side of it, a tenth of the
            // length from the midpoint; the +360 keeps the modulo result non-negative.
            rotate = (float) GeometryMath.getAngle(
                    (centerPoints[0].x - centerPoints[1].x), (centerPoints[0].y - centerPoints[1].y));
            center = GeometryMath.rotatePoint((rotate - 90 + 360) % 360, length * 0.1f,
                    new GeometryPoints(x, y));
            left = GeometryMath.rotatePoint((90 + rotate) % 360, length * 0.1f,
                    new GeometryPoints(x, y));
        }

        float x1 = left.x - x;
        float y1 = left.y - y;

        float x2 = centerPoints[1].x - x;
        float y2 = centerPoints[1].y - y;

        // 两个向量之间的夹角，用于判断箭头朝向哪一侧
        double angle1 = GeometryMath.getAngle(x1, y1);
        double angle2 = GeometryMath.getAngle(x2, y2);
        double angle = (angle1 - angle2 + 360) % 360;
        System.out.println("vectorAngle:" + angle1 + " " + angle2 + " " + angle);

        // Direction 1 puts the tip at center when the angle is at most 90, otherwise at left.
        // Barbs leave the tip at rotate+60 and rotate+120 for a center tip, and at rotate-60 and
        // rotate-120 for a left tip.
        if (mDirection == 1) {
            if (angle <= 90) {
                mDirectionPoints1[0] = center;
                mDirectionPoints1[1] = left;
                mDirectionPoints1[2] = GeometryMath.rotatePoint((rotate + 60) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
                mDirectionPoints1[3] = GeometryMath.rotatePoint((120 + rotate) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
            } else {
                mDirectionPoints1[0] = left;
                mDirectionPoints1[1] = center;
                mDirectionPoints1[2] = GeometryMath.rotatePoint((rotate - 60 + 360) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
                mDirectionPoints1[3] = GeometryMath.rotatePoint((rotate - 120 + 360) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
            }
        } else if (mDirection == 2) {
            // Direction 2 uses the opposite test (angle at least 90), so it points to the other
            // side than direction 1. Exactly 90 passes both tests.
            if (angle >= 90) {
                mDirectionPoints1[0] = center;
                mDirectionPoints1[1] = left;
                mDirectionPoints1[2] = GeometryMath.rotatePoint((rotate + 60) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
                mDirectionPoints1[3] = GeometryMath.rotatePoint((120 + rotate) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
            } else {
                mDirectionPoints1[0] = left;
                mDirectionPoints1[1] = center;
                mDirectionPoints1[2] = GeometryMath.rotatePoint((rotate - 60 + 360) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
                mDirectionPoints1[3] = GeometryMath.rotatePoint((rotate - 120 + 360) % 360,
                        length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
            }
        } else if (mDirection == 3) {
            // Only the two-sided mode needs the second arrow array, so it is allocated here on
            // first use.
            if (mDirectionPoints2 == null) {
                mDirectionPoints2 = new GeometryPoints[4];
                mDirectionPoints2[0] = new GeometryPoints();
                mDirectionPoints2[1] = new GeometryPoints();
                mDirectionPoints2[2] = new GeometryPoints();
                mDirectionPoints2[3] = new GeometryPoints();
            }

            // Both arrows share the same shaft in reverse: the first has its tip at center, the
            // second at left, so the mark points both ways.
            mDirectionPoints1[0] = center;
            mDirectionPoints1[1] = left;
            mDirectionPoints1[2] = GeometryMath.rotatePoint((rotate + 60) % 360,
                    length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));
            mDirectionPoints1[3] = GeometryMath.rotatePoint((rotate + 120) % 360,
                    length * 0.05f, new GeometryPoints(mDirectionPoints1[0].x, mDirectionPoints1[0].y));

            mDirectionPoints2[0] = left;
            mDirectionPoints2[1] = center;
            mDirectionPoints2[2] = GeometryMath.rotatePoint((rotate - 60 + 360) % 360,
                    length * 0.05f, new GeometryPoints(mDirectionPoints2[0].x, mDirectionPoints2[0].y));
            mDirectionPoints2[3] = GeometryMath.rotatePoint((rotate - 120 + 360) % 360,
                    length * 0.05f, new GeometryPoints(mDirectionPoints2[0].x, mDirectionPoints2[0].y));
        }
        return true;
    }
}

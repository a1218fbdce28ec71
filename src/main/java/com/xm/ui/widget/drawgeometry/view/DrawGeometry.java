/*
 * Draws one editable shape, held in a GeometryInfoImpl, on a transparent SurfaceView layered above
 * the window, and edits it by touch. A vertex or the whole shape can be dragged, the shape turned
 * by its rotate icon or pinch-scaled, and for type 9 a free polygon tapped out point by point,
 * closing when its first vertex is tapped again. Changes go through the shape and are then painted
 * by draw(), which locks the surface canvas and repaints everything from scratch. The shape is
 * first built when the window first gains focus, because only then are the view and icon sizes
 * known; setGeometryType likewise does nothing before layout. Snapshots in the shape's history
 * back undo, and a RevokeStateListener is told when undo becomes possible or not.
 */
package com.xm.ui.widget.drawgeometry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.timer.ScheduledTimer;
import com.xm.ui.widget.drawgeometry.listener.GeometryInterface;
import com.xm.ui.widget.drawgeometry.listener.RevokeStateListener;
import com.xm.ui.widget.drawgeometry.model.GeometryInfoImpl;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import java.util.List;
import java.util.concurrent.TimeUnit;

import xm.com.xmuilibrary.R;

public class DrawGeometry extends SurfaceView implements View.OnTouchListener, GeometryInterface {

    /**
     * Radius in pixels of the circles drawn at each vertex.
     */
    private static final int GEOMETRY_POINT_SIZE = 10;

    private static final int GEOMETRY_TWINKLE_FREQUENCY = 100;

    /**
     * Number of timer ticks in one flash. The colour toggles on each tick, so 20 ticks show the
     * flash colour 10 times before the line colour is restored.
     */
    private static final int GEOMETRY_TWINKLE_COUNT = 20;

    /**
     * Set after the first successful build in onWindowFocusChanged, so later focus changes don't
     * rebuild and discard edits.
     */
    private boolean initialized;

    private SurfaceHolder surfaceHolder;

    private Paint paint;

    /**
     * Last direction passed in. Drawing reads the direction from the shape, not from this field.
     */
    private int direction;

    /**
     * Clones of the points given to setGeometryPoints. They are used for the first build and
     * restored by revertToDefaultPoints.
     */
    private GeometryPoints[] defaultPoints;

    /**
     * Direction restored by revertToDefaultPoints.
     */
    private int defaultDirection;

    /**
     * Set on touch down and advanced on each move so drags apply per-event deltas; null once the
     * finger lifts.
     */
    private GeometryPoints lastTouchPoint;

    private int rotateIconRes;

    /**
     * 折线颜色
     */
    private int lineColor;

    /**
     * 触屏模式
     */
    private int touchState = 0;

    /**
     * 操作方式，0表示移动多边形区域，1表示改变某点的状态.
     */
    private int touchAction = 0;

    /**
     * 当前缩放比例
     */
    private float scale = 1.0f;

    /**
     * 缩放的基准距离
     */
    private float baseDistance = 1.0f;

    private boolean showPoints = true;

    private boolean showRotate = true;

    private boolean supportOperation = true;

    /**
     * At most one flash runs: setTwinkle cancels any running timer before starting a new one.
     */
    private ScheduledTimer twinkleTimer;

    private int twinkleCount;

    private RevokeStateListener revokeListener;

    /**
     * Besides these values, MODE_DRAG - 1 (0) marks a whole-shape move as touchAction and an idle
     * state as touchState. touchAction 2 marks a pending polygon close, and MODE_POINTS as
     * touchAction means rotation.
     */
    private final static int MODE_DRAG = 1;
    private final static int MODE_ZOOM = 2;
    private final static int MODE_POINTS = 3;

    /**
     * Holds all geometry, selection and history state. It is created in init before attributes are
     * read.
     */
    private GeometryInfoImpl shape;

    public DrawGeometry(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DrawGeometry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void draw() {
        // lockCanvas gives null when the surface isn't ready yet; the frame is then skipped.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // The surface keeps old pixels, so the whole canvas is cleared to transparent first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);

        // SRC mode makes later drawing replace pixels rather than blend, so the translucent fill
        // keeps its own alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        if (supportOperation && showRotate
                && shape.isSupportRotate()) {
            // The icon is centred on the rotate handle using half the bitmap width for both axes.
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    rotateIconRes);
            canvas.drawBitmap(
                    bm,
                    shape.getRotateHandle().x
                            - bm.getWidth()
                            / 2,
                    shape.getRotateHandle().y
                            - bm.getWidth()
                            / 2, paint);
        }
        Path geometry = shape.getPath();
        if (geometry != null) {
            paint.setStyle(Paint.Style.FILL);
            // The shape is drawn twice: a faint fill at alpha 50, then a stronger outline at 200.
            // The outline is dashed (4 on, 8 off) only while editing is allowed.
            paint.setAlpha(50);
            canvas.drawPath(geometry, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (supportOperation) {
                paint.setPathEffect(new DashPathEffect(new float[]{4, 8}, 1f));
            }
            paint.setAlpha(200);
            canvas.drawPath(geometry, paint);
        }

        if (showPoints && supportOperation) {
            for (int i = 0; i < shape.getPointsCount(); i++) {
                GeometryPoints point = shape.getPoints(i);
                // The first point of an open free polygon is drawn hollow, marking it as the point
                // to tap to close the shape.
                if (i == 0
                        && !shape.isClosed() &&
                        shape.getGeometryType() == 9) {
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    // 带方向的线段，起始点显示为绿色
                    if (shape.getGeometryType() == 2 &&
                            (shape.getDirection() == 1 ||
                                    shape.getDirection() == 2)) {
                        paint.setColor(i == 0 ? Color.GREEN : lineColor);
                    }
                    paint.setStyle(Paint.Style.FILL);
                }
                // The dash effect is removed so vertex circles are drawn solid.
                paint.setPathEffect(null);
                canvas.drawCircle(point.x, point.y, GEOMETRY_POINT_SIZE, paint);
            }
        }

        if (shape.getDirection() != 0) { // 画方向箭头
            Path directionArrow = shape.getDirectionPath();
            if (directionArrow != null) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(directionArrow, paint);
            }
        }

        // Posts the frame and releases the lock taken by lockCanvas; every successful lock must
        // reach this.
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The shape exists before the attributes are read, so the geometry type from XML applies
        // to it.
        shape = new GeometryInfoImpl();
        applyAttributes(attrs, defStyle);
        surfaceHolder = getHolder();
        // One shared Paint is used for all drawing. draw() changes its style, alpha, xfermode and
        // path effect each frame, and setTwinkle changes its colour.
        paint = new Paint();
        paint.setAlpha(100);
        paint.setColor(lineColor);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.FILL);
        // 解决锯齿问题
        paint.setAntiAlias(true);

        this.setFocusable(true);

        this.setOnTouchListener(this);
        this.setZOrderOnTop(true);//设置画布  背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DrawGeometry, defStyle, 0);
        // Attribute defaults: the built-in rotate icon, a red-orange line colour, and geometry
        // type 0, which means no shape is built on focus.
        rotateIconRes = a.getResourceId(
                R.styleable.DrawGeometry_rotate_ico,
                R.drawable.icon_rotate);
        // 初始化属性值
        lineColor = a.getColor(R.styleable.DrawGeometry_line_color,
                Color.parseColor("#ff3600"));
        int geometryType = a.getInteger(
                R.styleable.DrawGeometry_geometry_type,
                0);
        // shape is created in init before this call, so the XML type reaches it.
        if (shape != null) {
            shape.setGeometryType(geometryType);
        }

        a.recycle();
    }

    private boolean handleTouchDown(MotionEvent event) {
        // A snapshot is saved before any change this gesture may make; the listener is told undo
        // is possible only when a snapshot was added.
        if (shape.addOpreationPointsToHistory()
                && revokeListener != null) {
            revokeListener.onRevokeEnable(true);
        }

        touchState = MODE_DRAG;

        lastTouchPoint = new GeometryPoints(event.getX(), event.getY());
        // Hit tests run in this order: a vertex, then the shape's inside, then either a new
        // polygon point or the rotate handle. A vertex hit therefore wins over a drag of the whole
        // shape.
        if (shape.pointIsIntersection(lastTouchPoint)) {
            // 多边形类型，且开始点符合；其他类型，任意顶点符合
            if (shape.getGeometryType() == 9) {
                // 排除多边形本身即是第一个点
                if (shape.isSelectedFirstItem()
                        && shape.getPointsCount() >= 3
                        && !shape.isClosed()) {
                    // 选中多边形第一个点，准备闭合多边形
                    touchAction = 2;
                } else {
                    touchAction = MODE_DRAG;
                }
            } else {
                touchAction = MODE_DRAG;
            }

            return true;
        } else if (shape.containsPoint(lastTouchPoint)) {
            touchAction = MODE_DRAG - 1;
            return true;
        } else {
            if (shape.getGeometryType() == 9
                    && !shape.isClosed()) {
                // A tap elsewhere on an open free polygon adds a vertex and redraws at once. It
                // returns false because no drag follows.
                shape.addCustomPoints(lastTouchPoint);
                draw();
            } else if (shape.isRotate(lastTouchPoint)) {
                touchAction = MODE_POINTS;
                return true;
            }
        }
        return false;
    }

    private boolean handleTouchMove(MotionEvent event) {
        if (touchState == MODE_ZOOM) {
            // 多点触控，对边框进行缩放
            float newDistance = getFingerDistance(event);
            // Finger distances of 10 px or less are ignored. The scale is the square root of the
            // distance ratio, which damps the gesture: fingers starting 200 apart and reaching 800
            // give sqrt(4) = 2.
            if (newDistance > 10f) {
                scale = (float) Math.sqrt(newDistance / baseDistance);
                if (shape.setScale(scale)) {
                    draw();
                }
            }
        } else if (touchState == MODE_DRAG) {
            if (touchAction == MODE_DRAG - 1) {
                // 整体移动
                float dx = event.getX() - lastTouchPoint.x;
                float dy = event.getY() - lastTouchPoint.y;

                shape.moveAllPoints(dx, dy);
            } else if (touchAction == MODE_DRAG) {
                // 单点移动
                shape.changeGeometry(lastTouchPoint);
            }

            // While a close is armed, nothing moves and lastTouchPoint stays at the down position,
            // which handleTouchUp then tests against the first vertex.
            if (touchAction != 2) {
                draw();
                lastTouchPoint.x = event.getX();
                lastTouchPoint.y = event.getY();
                if (touchAction == MODE_POINTS) {
                    // Rotation is applied after the redraw, so each frame shows the rotation from
                    // the previous move event.
                    shape.rotateCenterOfGeometry(lastTouchPoint);
                }
            }
        }
        return true;
    }

    private void handleTouchUp(MotionEvent event) {
        // All conditions are checked again at lift, using the down position kept in
        // lastTouchPoint. The polygon is then marked closed and the first vertex is passed with
        // the current point count as its index.
        if (!shape.isClosed()
                && shape.pointIsIntersection(lastTouchPoint)
                && shape.getGeometryType() == 9
                && shape.isSelectedFirstItem()
                && shape.getPointsCount() >= 3) {
            // 只有自由多边形才支持连接点操作，并闭合多边形
            shape.setClosed(true);
            shape.changeGeometry(shape.getPointsCount(), shape.getPoints(0));
            draw();
        }
        lastTouchPoint = null;
    }

    /**
     * 计算手指间距
     */
    private float getFingerDistance(MotionEvent event) {
        // Distance between the first two pointers; the event must carry at least two. For offsets
        // of 30 and 40 it returns 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public GeometryPoints[] getAllPoints() {
        if (shape != null) {
            return shape.getPointArray();
        } else {
            return null;
        }
    }

    @Override
    public List<GeometryPoints> getVertex() {
        return shape.getAllPoint();
    }

    public void initAlerLineDirection(int direction) {
        // Only stores the value; the shape is neither updated nor redrawn.
        this.direction = direction;
    }

    public void initDirection(int direction) {
        // Records the direction as the default to restore on revert, then applies it.
        defaultDirection = direction;
        setDirection(direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The surface is painted by draw(), not through this callback.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!supportOperation) {
            return false;
        }

        // Masking strips the pointer index, so a second finger is seen as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 多点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                baseDistance = getFingerDistance(event);
                // Zoom starts only if the second finger lands more than 10 px away, which also
                // keeps the later division by baseDistance away from near-zero values.
                if (baseDistance > 10f) {
                    touchState = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers sets the idle state, so later moves are ignored until
                // a new touch down.
                touchState = MODE_DRAG - 1;
                break;
            // 手指按下屏幕
            case MotionEvent.ACTION_DOWN:
                return handleTouchDown(event);
            // 手指移动
            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(event);
            // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Geometry type 0 means there is nothing to build yet. The icon is decoded only for its
        // size, then recycled.
        if (hasFocus
                && !initialized
                && shape.getGeometryType() != 0) {
            Bitmap bm2 = BitmapFactory.decodeResource(getResources(), rotateIconRes);
            shape.createGeometry(defaultPoints, this.getWidth(),
                    this.getHeight(), bm2.getWidth(), bm2.getHeight());
            draw();
            bm2.recycle();
            initialized = true;
        }
    }


    /**
     * 恢复上一步操作点，取消当前视图修改
     */
    public void retreatToPreviousOperationPoints() {
        // Undoes one step and redraws only if the shape restored something. Undo is reported
        // unavailable once the history is empty.
        if (shape.retreatToPreviousOperationPoints()) {
            draw();
        }
        if (!shape.hasOperationHistoryPoints() && revokeListener != null) {
            revokeListener.onRevokeEnable(false);
        }
    }

    /**
     * 供外部调用的撤销方法；恢复默认绘制点，取消之前的任何修改
     */
    public void revertToDefaultPoints() {
        // History is cleared first, so this reset cannot itself be undone.
        shape.clearOpreationHistory();
        if (defaultPoints != null) {
            int length = defaultPoints.length;
            GeometryPoints[] points = new GeometryPoints[length];
            // Clones are passed so the stored defaults are not the objects the shape edits; an
            // entry whose clone fails stays null.
            for (int i = 0; i < length; i++) {
                try {
                    points[i] = defaultPoints[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            direction = defaultDirection;

            // The point count doubles as the geometry type, e.g. four default points give type 4.
            shape.setGeometryType(length);

            Bitmap bm2 = BitmapFactory.decodeResource(getResources(), rotateIconRes);
            shape.createGeometry(points, this.getWidth(),this.getHeight(), bm2.getWidth(), bm2.getHeight());

            // 方向线回退到默认位置
            shape.setDirection(direction);

            draw();

            bm2.recycle();
        }

        // Undo is reported unavailable even when no defaults exist.
        if (revokeListener != null) {
            revokeListener.onRevokeEnable(false);
        }
    }

    /**
     * 改变多边形中心角度
     */
    public void rotateCenterOfPoints(float rotate) {
        // The rotation is about the view's centre; a zero angle only redraws.
        if (rotate != 0) {
            shape.rotateCenterOfPoints(new GeometryPoints(getWidth() / 2, getHeight() / 2), rotate);
            draw();
        }

        draw();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        // Redraws only when the shape reports the direction changed.
        if (shape.setDirection(direction)) {
            draw();
        }
    }

    @Override
    public void setGeometryPoints(GeometryPoints[] points) {
        // A null array is ignored. Otherwise the clones become the defaults, and the array length
        // becomes the geometry type.
        if (points != null) {
            defaultPoints = new GeometryPoints[points.length];
            for (int i = 0; i < points.length; i++) {
                try {
                    defaultPoints[i] = points[i].clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            setGeometryType(points.length, points);
        }
    }

    @Override
    public void setGeometryType(int geometryType) {
        // Passes no points, so createGeometry receives null.
        setGeometryType(geometryType, null);
    }

    @Override
    public boolean setGeometryType(int geometryType, GeometryPoints[] points) {
        // Before layout the width is 0: nothing is changed and false is returned. The first build
        // then waits for onWindowFocusChanged.
        if (this.getWidth() != 0) {
            Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
                    rotateIconRes);
            if (shape.addOpreationPointsToHistory()
                    && revokeListener != null) {
                revokeListener.onRevokeEnable(true);
            }
            shape.setGeometryType(geometryType);
            shape.createGeometry(points, this.getWidth(), this.getHeight(),
                    bm2.getWidth(), bm2.getHeight());
            this.draw();

            if (bm2 != null && !bm2.isRecycled()) {
                bm2.recycle();
            }
            return true;
        }
        return false;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        // The paint takes the colour at once, but nothing is redrawn until the next draw.
        paint.setColor(lineColor);
    }

    public void setOnRevokeStateListener(RevokeStateListener listener) {
        this.revokeListener = listener;
    }

    public void setShowPoint(boolean showPoint) {
        // Like the other display flags, this takes effect on the next draw.
        this.showPoints = showPoint;
    }

    public void setShowRotate(boolean showRotate) {
        this.showRotate = showRotate;
    }

    public void setSupportOperation(boolean supportOperation) {
        this.supportOperation = supportOperation;
    }

    /**
     * 闪耀效果
     */
    public void setTwinkle(final int color) {
        // twinkleCount is not reset here, so a call during a running flash continues the count
        // rather than restarting it.
        if (twinkleTimer != null) {
            twinkleTimer.cancel();
            twinkleTimer = null;
        }
        twinkleTimer = new ScheduledTimer(0, 1);
        twinkleTimer.schedule(new Runnable() {
            @Override
            public void run() {
                // Even ticks use the flash colour and odd ticks the line colour. After
                // GEOMETRY_TWINKLE_COUNT ticks the timer stops and the count and colour are reset.
                // Each tick redraws from the timer's Runnable.
                paint.setColor(twinkleCount % 2 == 0 ? color : lineColor);
                twinkleCount++;

                if (twinkleCount >= GEOMETRY_TWINKLE_COUNT) {
                    if (twinkleTimer != null) {
                        twinkleTimer.cancel();
                        twinkleTimer = null;
                    }
                    twinkleCount = 0;
                    paint.setColor(lineColor);
                }
                draw();
            }
        }, GEOMETRY_TWINKLE_FREQUENCY, 200, TimeUnit.MILLISECONDS);
    }
}

/*
 * Lets the user pan and pinch-zoom a picture behind a fixed square frame and returns the framed
 * region as JPEG bytes. onCreate sizes the square from the screen. loadImage then decodes the file
 * passed under PATH_STRING on a worker thread and hands it to initData on the main thread, which
 * scales it so its short side equals the square. Touch events move m_mMain; on release dragBack
 * measures how far the picture edges lie inside the square, and bounceAnimation steps the matrix
 * back tick by tick. The flags m_bLoaded, m_bIsAnimation and m_bClick gate touches and action bar
 * clicks until loading, status bar measurement and any animation are done.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.XueShiJiaActionBar;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.SystemBarTintManager;

import java.io.ByteArrayOutputStream;

public class PictureCutUI extends BaseActivity implements View.OnTouchListener,
		XueShiJiaActionBar.OnActionBarClickListerner {

	/**
	 * Touch modes held in mode: NONE ignores moves, DRAG translates with one finger, ZOOM scales
	 * around the midpoint of two fingers.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	public static final String PATH_STRING = "path";
	private int m_iScreenWidth;
	private ImageView m_ivSource, m_ivStandard;

	private LinearLayout m_ivStandardContainer;

	private XueShiJiaActionBar m_IpActionBar;

	/**
	 * Working matrix written to the ImageView on every move and animation step; m_mSaved keeps the
	 * matrix from the start of a pinch so each zoom step scales from it instead of compounding.
	 */
	private Matrix m_mMain = new Matrix();

	private Matrix m_mSaved = new Matrix();
	private int mode = NONE;
	/**
	 * Pixels per animation tick, one twentieth of the screen width, set in initData; e.g. a 1080
	 * wide screen gives 54.
	 */
	private static int ms_iBaseSpeed;
	/**
	 * Bitmap size after getFullBitmap, and that size times the current matrix scale, filled by
	 * changedPicPoint.
	 */
	private float m_fbmWidth, m_fbmHeight, m_fCbmWidth, m_fCbmHeight;
	/**
	 * Per-tick step of the bounce in x and y, signed toward the target.
	 */
	private int m_iBackSpeedx, m_iBackSpeedy;
	/**
	 * Final translation target, and the distance still to move on each axis during the bounce.
	 */
	private float m_fToMovex, m_fToMovey, m_fDstancex, m_fDstancey;
	/**
	 * m_fFromScale is the current scale, stepped toward m_fToScale by m_fBackScale, which itself
	 * grows while m_lTotalTime is positive.
	 */
	private float m_fToScale, m_fFromScale, m_fBackScale;
	private PointF m_pfBeginPosition = new PointF(); // Upper-left point of the
														// centered bitmap

	private PointF m_pfEndPosition = new PointF();// The move/scale executed
													// upper-left point
	private long m_lTotalTime;
	/**
	 * Status bar height, read on a touch in onTouch from the visible window frame; m_fOldDist is
	 * the finger spacing at the start of a pinch.
	 */
	private float m_fStatusbBarHigh = 0, m_fOldDist = 1.0f;
	/**
	 * Starts true so touches are ignored until onTouch reads a non-zero status bar height; after
	 * that it is true only while a bounce runs.
	 */
	private boolean m_bIsAnimation = true;
	/**
	 * Cleared in onResume and set once the status bar is measured; clicks are dropped only when
	 * both this and m_bIsAnimation are true.
	 */
	private boolean m_bClick = true;
	/**
	 * True until the decoded bitmap is shown; touches and action bar clicks are ignored while it
	 * is set.
	 */
	private boolean m_bLoaded = true;
	private long m_lLastTime = 0;
	private PointF m_pfStart = new PointF();
	private PointF m_pfMid = new PointF();
	/**
	 * Capped at 720 pixels, otherwise the shorter screen side.
	 */
	private int m_StandardSize;// 选中区域的宽高
	/**
	 * Matrix captured right after the bitmap is set; the zoom clamp in onTouch rebuilds from it at
	 * scale 2.
	 */
	private Matrix m_mDefaultMatrix;
	private Matrix m_mDoubleScaleMatrix;

	/**
	 * Used for a single post of the decode result, then set to null.
	 */
	private Handler m_handler;
	private int m_iScreenHeight = 0;
	private Bitmap m_bmBG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On KitKat and later the status and navigation bars are made translucent and the status
		// bar is tinted; onTouch later subtracts the measured status bar height from
		// m_iScreenHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        Window window = getWindow();
	        int translucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        window.addFlags(translucentStatus);
	        int translucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
	        window.addFlags(translucentNavigation);
	        setTranslucentStatus(true);
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(R.color.bg_cutui);//通知栏所需颜色
	    }
		
		setContentView(R.layout.picture_cutui);
		m_iScreenWidth = getResources().getDisplayMetrics().widthPixels;
		m_iScreenHeight = getResources().getDisplayMetrics().heightPixels;
		m_handler = new Handler();
		// Order matters: the views must exist before initStandardView adds the square to its
		// container, and m_StandardSize must be set before getFullBitmap runs in loadImage.
		initialView();
		initStandardView();
		loadImage();
	}

	/**
	 * Decodes on a new thread and posts initData back to the main thread, where the views are
	 * updated. A null or empty path ends the activity without decoding.
	 */
	public void loadImage() {
		new Thread() {

			@Override
			public void run() {
				final String path = getIntent().getStringExtra(PATH_STRING);

				if (path == null || path.equals("")) {
					finish();
					return;
				}

				m_bmBG = BitmapUtils.decodeFitScreenFile(path);

				m_handler.post(new Runnable() {

					@Override
					public void run() {
						initData(path);
						// Clearing m_bLoaded unlocks touches and action bar clicks.
						m_bLoaded = false;
						m_handler = null;
					}
				});
			}
		}.start();

	}

	private void initialView() {
		m_IpActionBar = (XueShiJiaActionBar) findViewById(R.id.IpActionBar);
		m_ivSource = (ImageView) findViewById(R.id.share_two);
		m_ivStandardContainer = (LinearLayout) findViewById(R.id.share_three);

		m_ivSource.setOnTouchListener(this);
		m_IpActionBar.setOnActionBarClickListerner(this);
	}

	private void initStandardView() {
		// t_iTempWidth ends as the shorter screen side. A 1080x1920 screen gets the fixed 720
		// square, and a 480x800 screen gets 480.
		int t_iTempWidth = m_iScreenWidth;
		int t_iTempHeight = m_iScreenHeight;
		if (t_iTempWidth < t_iTempHeight) {
			t_iTempHeight = t_iTempWidth;
		} else {
			t_iTempWidth = t_iTempHeight;
		}
		m_ivStandard = new ImageView(getApplicationContext());
		m_ivStandard.setBackgroundResource(R.drawable.standard);
		if (m_iScreenWidth >= 720) {
			android.view.ViewGroup.LayoutParams t_lpTemp = new android.view.ViewGroup.LayoutParams(720, 720);
			m_ivStandard.setLayoutParams(t_lpTemp);
			m_StandardSize = 720;
		} else {
			android.view.ViewGroup.LayoutParams t_lpTemp = new android.view.ViewGroup.LayoutParams(t_iTempWidth,
					t_iTempWidth);
			m_ivStandard.setLayoutParams(t_lpTemp);
			m_StandardSize = t_iTempWidth;
		}
		m_ivStandardContainer.addView(m_ivStandard);

	}

	private void initData(String t_sFilePath) {
		// Finishes if decoding or the scaling in getFullBitmap produced no bitmap.
		if (m_bmBG == null) {
			finish();
			return;
		}
		m_bmBG = getFullBitmap(m_bmBG);
		if (m_bmBG == null) {
			finish();
			return;
		}
		m_ivSource.setImageBitmap(m_bmBG);

		// Captures the image matrix before any touch changes it.
		initImageMatrix();

		m_fbmWidth = m_bmBG.getWidth();
		m_fbmHeight = m_bmBG.getHeight();
		m_pfBeginPosition.set((m_iScreenWidth - m_fbmWidth) / 2, (m_iScreenHeight - m_fbmHeight) / 2);

		ms_iBaseSpeed = m_iScreenWidth / 20;

	}
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps the bitmap from being recycled twice.
		if (m_bmBG != null && !m_bmBG.isRecycled()) {
			m_bmBG.recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bClick = false;
	}

	/**
	 * Calculate the distance between 2 points
	 */
	public float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must carry at least two pointers; it is called only
		// for pinch events.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onActionBarClickListener(int iEventCode) {
		// Returns false on every path.
		if (m_bIsAnimation && m_bClick) {
			return false;
		}
		if (m_bLoaded) {
			return false;
		}

		switch (iEventCode) {
		// Code 2 crops the framed region and returns it under "data" with result code 3. A null
		// crop or any exception shows a failure toast, and finally ends the activity in all cases.
		// Code 8 just finishes.
		case 2:
			try {
				byte[] t_byteTemp = takeScreenShot(m_ivSource);
				if (t_byteTemp != null) {
					Intent t_itTemp = new Intent();
					t_itTemp.putExtra("data", t_byteTemp);
					setResult(3, t_itTemp);
				} else {
					Toast.makeText(this, getString(R.string.photo_cut_failed), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.photo_cut_failed), Toast.LENGTH_SHORT).show();
			} finally {
				finish();
			}
			break;
		case 8:
			this.finish();
			break;
		default:
			break;
		}
		return false;
	}

	private void changedPicPoint() {
		float[] fTemp = new float[9];
		// Index 0 and 4 of the values are the x and y scale, and 2 and 5 the translation. Below
		// scale 1 the target becomes 1, so a scale of 0.8 bounces from 0.8 up to 1.
		m_mMain.set(m_ivSource.getImageMatrix());
		m_mMain.getValues(fTemp);
		m_fFromScale = fTemp[0];
		m_fToScale = fTemp[0];
		m_pfEndPosition.x = fTemp[2];
		m_pfEndPosition.y = fTemp[5];
		m_fCbmWidth = m_fbmWidth * fTemp[0];
		m_fCbmHeight = m_fbmHeight * fTemp[4];

		if (fTemp[0] < 1) {
			m_fToScale = 1;
		}
	}

	private void dragBack() {

		changedPicPoint();
		// m_pfEndPosition 移动 图片后 图片的borderLeft and top
		float t_iTopDistance = (m_iScreenWidth - m_StandardSize) / 2.0f;
		float t_iBottomDistance = (m_iScreenHeight - m_StandardSize) / 2.0f;

		// When the picture covers the square on all four sides, nothing moves and no animation
		// starts.
		if (
		// 1 如果图片的left小于area的left 并且 图片的right大于area的right
				m_pfEndPosition.x <= t_iTopDistance && m_pfEndPosition.x + m_fCbmWidth >= m_iScreenWidth - t_iTopDistance
						&& m_pfEndPosition.y <= t_iBottomDistance
						&& m_pfEndPosition.y + m_fCbmHeight >= m_iScreenHeight - t_iBottomDistance) {
			return;
			// 2 Y方向上 如果图片的top 大于 area的Top
		} else if (m_pfEndPosition.y >= t_iBottomDistance) {
			// m_fDstancey 是图片的移动距离 计算出图片top移动到area的距离
			m_fDstancey = t_iBottomDistance - m_pfEndPosition.y;
			// 3（表示图片的Top小于area的Top）并且（图片的bottom小于area的bottom）
		} else if (m_pfEndPosition.y + m_fCbmHeight < m_StandardSize + t_iBottomDistance) {
			// 4-1（方形的宽高不大于图片的宽高）
			if (m_StandardSize <= Math.min(m_fCbmWidth, m_fCbmHeight)) {
				// 计算图片的bottom到方形的bottom距离
				m_fDstancey = m_StandardSize + t_iBottomDistance - (m_pfEndPosition.y + m_fCbmHeight);
			} else {
				// 4-2（方形的宽高大于图片的宽高）
				// 计算图片的top到方形的top距离
				m_fDstancey = t_iBottomDistance - m_pfEndPosition.y;
			}
		} else {
			m_fDstancey = 0;
		}

		// Same rules as the y axis. With a margin of 180, x = 250 gives m_fDstancex = -70, moving
		// the left edge onto the square's left.
		if (m_pfEndPosition.x >= t_iTopDistance) {
			m_fDstancex = t_iTopDistance - m_pfEndPosition.x;
		} else if (m_pfEndPosition.x + m_fCbmWidth < m_StandardSize + t_iTopDistance) {
			if (m_StandardSize <= Math.min(m_fCbmWidth, m_fCbmHeight)) {
				m_fDstancex = m_StandardSize + t_iTopDistance - (m_pfEndPosition.x + m_fCbmWidth);
			} else {
				m_fDstancex = t_iTopDistance - m_pfEndPosition.x;
			}
		} else {
			m_fDstancex = 0;
		}
		// The last animation tick applies these targets exactly, so the stepped movement need not
		// land on them.
		m_fToMovex = m_pfEndPosition.x + m_fDstancex;
		m_fToMovey = m_pfEndPosition.y + m_fDstancey;
		bounceAnimation();
	}

	private void bounceAnimation() {

		// A bounce already running is not restarted.
		if (m_bIsAnimation) {
			return;
		}
		m_bIsAnimation = true;
		m_lTotalTime = 20;
		m_fBackScale = 0.05f;

		if (m_fDstancex > 0) {
			m_iBackSpeedx = ms_iBaseSpeed;
		} else {
			m_iBackSpeedx = -ms_iBaseSpeed;
		}

		// The y step is base speed times the ratio of the distances, with the ratio truncated to
		// int first, then clamped between half and twice base. With base 54, dx 200 and dy 500,
		// the ratio 2.5 truncates to 2, giving 108.
		if (m_fDstancey > 0) {
			if (Math.abs(m_fDstancex) < ms_iBaseSpeed * 2) {
				m_iBackSpeedy = ms_iBaseSpeed;
			} else {
				m_iBackSpeedy = (int) Math.abs(m_fDstancey / m_fDstancex) * ms_iBaseSpeed;
			}
			if (m_iBackSpeedy < ms_iBaseSpeed / 2) {
				m_iBackSpeedy = ms_iBaseSpeed / 2;
			}
			if (m_iBackSpeedy > ms_iBaseSpeed * 2) {
				m_iBackSpeedy = ms_iBaseSpeed * 2;
			}
		} else {

			if (Math.abs(m_fDstancex) < ms_iBaseSpeed * 2) {
				m_iBackSpeedy = -ms_iBaseSpeed;
			} else {
				m_iBackSpeedy = -(int) Math.abs(m_fDstancey / m_fDstancex) * ms_iBaseSpeed;
			}

			if (m_iBackSpeedy > -ms_iBaseSpeed / 2) {
				m_iBackSpeedy = -ms_iBaseSpeed / 2;
			}
			if (m_iBackSpeedy < -ms_iBaseSpeed * 2) {
				m_iBackSpeedy = -ms_iBaseSpeed * 2;
			}
		}

		// Each tick re-posts itself while either distance exceeds its step or the scale is below
		// target. The final tick snaps to m_fToScale, m_fToMovex and m_fToMovey and clears
		// m_bIsAnimation.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				long lCurrent = System.currentTimeMillis();
				m_lTotalTime = m_lTotalTime - (lCurrent - m_lLastTime);
				if (m_lTotalTime > 0) {
					m_fBackScale = m_fBackScale + 0.01f;
					m_iBackSpeedx = m_iBackSpeedx + 5;
					m_iBackSpeedy = m_iBackSpeedy + 5;
				}

				if (Math.abs(m_fDstancex) > Math.abs(m_iBackSpeedx) || Math.abs(m_fDstancey) > Math.abs(m_iBackSpeedy)
						|| m_fFromScale < m_fToScale) {
					float[] f = new float[9];
					m_mMain.getValues(f);
					// An axis stops stepping once its remaining distance is no larger than its
					// step; the final snap covers the rest.
					if (Math.abs(m_fDstancex) > Math.abs(m_iBackSpeedx)) {
						m_fDstancex = m_fDstancex - m_iBackSpeedx;
						m_pfEndPosition.x = m_pfEndPosition.x + m_iBackSpeedx;
						f[2] = m_pfEndPosition.x;
					}

					if (Math.abs(m_fDstancey) > Math.abs(m_iBackSpeedy)) {
						m_fDstancey = m_fDstancey - m_iBackSpeedy;
						m_pfEndPosition.y = m_pfEndPosition.y + m_iBackSpeedy;
						f[5] = m_pfEndPosition.y;
					}

					if (m_fFromScale < m_fToScale) {
						m_fFromScale = m_fFromScale + m_fBackScale;
						f[0] = f[4] = m_fFromScale;
					}
					m_mMain.setValues(f);
					m_ivSource.setImageMatrix(m_mMain);
					getHandler().post(this);
					m_lLastTime = System.currentTimeMillis();
				} else {
					float[] f = new float[9];
					m_mMain.getValues(f);
					f[0] = f[4] = m_fToScale;
					f[2] = m_fToMovex;
					f[5] = m_fToMovey;
					m_mMain.setValues(f);
					m_ivSource.setImageMatrix(m_mMain);
					m_bIsAnimation = false;
				}
			}
		});

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs only while no height has been read. It shrinks m_iScreenHeight by the visible
		// frame's top and unlocks touches only when that top is non-zero.
		if (m_fStatusbBarHigh == 0 && m_iScreenHeight != 0) {
			// 如果状态栏的高度没有被取到 获取状态栏高度
			Rect t_itemp = new Rect();
			Window window = getWindow();
			// 获取状态栏高度
			window.getDecorView().getWindowVisibleDisplayFrame(t_itemp);
			m_fStatusbBarHigh = t_itemp.top;
			m_iScreenHeight = (int) (m_iScreenHeight - m_fStatusbBarHigh);
			if (m_fStatusbBarHigh != 0) {
				m_bIsAnimation = false;
				m_bClick = true;
			}

		}
		if (m_bIsAnimation) {
			return true;
		}
		if (m_bLoaded) {
			return true;
		}
		// 强制转换v
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index bits so a second finger matches the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Switching to MATRIX scaling makes the later setImageMatrix calls take effect.
			m_mMain.set(view.getImageMatrix());
			m_mSaved.set(m_mMain);
			m_pfStart.set(event.getX(), event.getY());

			m_ivSource.setScaleType(ImageView.ScaleType.MATRIX);
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			dragBack();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Translates by the delta since the previous event, then moves the start point so
				// deltas do not add up twice.
				m_mMain.postTranslate(event.getX() - m_pfStart.x, event.getY() - m_pfStart.y);
				m_pfStart.x = event.getX();
				m_pfStart.y = event.getY();
				view.setImageMatrix(m_mMain);
			} else if (mode == ZOOM) {
				// Scales the saved matrix by new over starting spacing around the pinch midpoint.
				// Above scale 2 it is rebuilt as the default matrix doubled at the midpoint; at
				// exactly 2 further spreading leaves the view unchanged. With a start spacing of
				// 100 and a new spacing of 300, scale 3 is clamped this way.
				float newDist = spacing(event);
				if (newDist > 10) {
					float scale = newDist / m_fOldDist;
					float[] f = new float[9];

					m_mMain.set(m_mSaved);
					m_mMain.postScale(scale, scale, m_pfMid.x, m_pfMid.y);
					m_mMain.getValues(f);
					if (f[0] > 2) {
						m_mMain.set(m_mDefaultMatrix);
						m_mMain.postScale(2, 2, m_pfMid.x, m_pfMid.y);
					}
					m_mMain.getValues(f);
					if (f[0] == 2 && scale > 1) {
						break;
					}
					m_ivSource.setImageMatrix(m_mMain);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragBack();
			break;
		// A pinch starts only when the fingers are more than 10 pixels apart; otherwise the mode
		// is left as it was.
		case MotionEvent.ACTION_POINTER_DOWN:
			// 得到两只手指的距离
			m_fOldDist = spacing(event);
			if (m_fOldDist > 10f) {
				m_mSaved.set(m_mMain);

				// 得到两个指的中间点
				midPoint(m_pfMid, event);
				mode = ZOOM;

			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Further moves do nothing until the next down.
			mode = NONE;
			break;
		}
		return true;
	}

	private void initImageMatrix() {
		m_mDefaultMatrix = new Matrix();
		m_mDoubleScaleMatrix = new Matrix();
		m_mDefaultMatrix.set(m_ivSource.getImageMatrix());
		m_mDoubleScaleMatrix.set(m_ivSource.getImageMatrix());
		m_mDoubleScaleMatrix.postScale(2, 2);

	}

	public void midPoint(PointF t_pPoint, MotionEvent event) {
		// Averages the first two pointers into the given point.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		t_pPoint.set(x / 2, y / 2);
	}

	public byte[] takeScreenShot(View view) throws Exception {

		// Crops the view's drawing cache at the square's screen position, with y reduced by the
		// visible frame's top, using the container's width and height. The result is JPEG at
		// quality 60, or null when the cache or crop is missing.
		if (view.willNotCacheDrawing()) {
			view.setWillNotCacheDrawing(false);
		}
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// The synthetic down at 0,0 goes through onTouch, which copies the view's matrix into
		// m_mMain and sets DRAG.
		MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 0, 0, 0);
		view.dispatchTouchEvent(motionEvent);

		Bitmap bitmap = view.getDrawingCache();
		// 获得状态栏高度
		Rect t_rItem = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(t_rItem);
		int iDistance = t_rItem.top;
		final int location[] = new int[2];
		m_ivStandard.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1] - iDistance;
		if (bitmap == null) {
			return null;
		}
		Bitmap iBackGround = null;
		try {
			iBackGround = Bitmap.createBitmap(bitmap, x, y, m_ivStandardContainer.getWidth(),
					m_ivStandardContainer.getHeight());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (iBackGround == null) {
			return null;
		}

		ByteArrayOutputStream t_baosTemp = new ByteArrayOutputStream();
		iBackGround.compress(Bitmap.CompressFormat.JPEG, 60, t_baosTemp);
		byte[] iByte = t_baosTemp.toByteArray();
		return iByte;

	}

	/**
	 * desc : 对传入的bitmap进行缩放.使其短边为m_StandardSize
	 */
	private Bitmap getFullBitmap(Bitmap t_bCurrentbm) {
		if (t_bCurrentbm == null) {
			return null;
		}
		int width = t_bCurrentbm.getWidth();
		int height = t_bCurrentbm.getHeight();
		int min = 0;
		if (width > height) {
			min = height;
		} else {
			min = width;
		}
		// A 1000x1500 bitmap with a 720 square scales by 0.72 to 720x1080, with filtering.
		// Out-of-memory returns null, and initData then finishes.
		float dScale = (float) m_StandardSize / (float) min;
		Matrix m = new Matrix();
		m.postScale(dScale, dScale);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(t_bCurrentbm, 0, 0, width, height, m, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}

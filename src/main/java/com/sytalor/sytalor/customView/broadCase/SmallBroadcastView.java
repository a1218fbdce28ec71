/*
 * A one-line ticker that shows one adapter item at a time, slides it in from the right edge and
 * off the left, then loads the next item and wraps back to the first. The item is held in a single
 * LinearLayout child that onLayout places just past the right edge. A Handler message repeats
 * every 30 ms while running, lowering currentOffset by speed times the elapsed milliseconds and
 * scrolling the view by it. setAdapter resets the item position and loads the first item; start
 * and stop switch the message loop on and off.
 */
package com.sytalor.sytalor.customView.broadCase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SmallBroadcastView extends ViewGroup implements Handler.Callback{
	private static final int MSG_LOGIC = 3;
	private LinearLayout contentLayout;
	private View convertView;
	private float speed = (float) 0.07; //滚动速度，单位为像素每毫秒
	/**
	 * Stays at zero or below while scrolling; scrollTo receives its negation, so the content moves
	 * left.
	 */
	private float currentOffset; //滚动画面的偏移量，即开始时应滚动的宽度
	private float contentWidth; //children的宽度
	private boolean isRunning = false; //标记是否在运行
	private Handler handler = new Handler(this);
	
	private long lastLogicTime; //记录上一次滚动时刻
	
	private SmallBroadcastAdapter broadcastAdapter;
	private int currentItem;
	
	public float getSpeed() {
		return speed;
	}

	public interface SmallBroadcastAdapter {  
        public View getView(View convertView, LayoutInflater inflater, int position);  
        public int getCount();  
    }
	
	public SmallBroadcastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentLayout = new LinearLayout(context);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setAdapter(SmallBroadcastAdapter adapter) {
		broadcastAdapter = adapter;
		// Starts at -1 so that the increment in startNext selects item 0.
		currentItem = -1;
		startNext();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		//动态改变速度
		//设置总时间为7秒走完
		int width = getMeasuredWidth();
		// One view width passes in 7 seconds; for example, a width of 700 px gives 0.1 px per ms.
		setSpeed(width/7000f);
		// The child starts at x = width, just off screen to the right, so only scrolling brings it
		// into view.
		contentLayout.layout(width, 0, (int) (width + contentWidth), bottom - top);
	}

	
	public void setSpeed(float f) {
		speed = f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// An UNSPECIFIED width lets the content take its natural width, which may exceed the
		// view's width.
		contentLayout.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
		contentWidth = contentLayout.getMeasuredWidth();
		
		setMeasuredDimension(getDefaultSize( contentLayout.getMeasuredWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * 从头开始运行
	 */
	public void start() {
		start(0);
	}

	/**
	 * The argument becomes the starting offset, but only when the loop is not already running.
	 */
	public void start(float f) {
		if (!isRunning) {
			isRunning = true;
			lastLogicTime = System.currentTimeMillis();
			currentOffset = f;
			handler.sendEmptyMessage(MSG_LOGIC);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public float getOffset() {
		return currentOffset;
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (isRunning) {
			isRunning = false;
			handler.removeMessages(MSG_LOGIC);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_LOGIC) {
			if (isRunning) {
				//进行下次循环
				if (contentWidth != 0 && getMeasuredWidth() != 0) {
					float last = currentOffset;
					long interval = System.currentTimeMillis() - lastLogicTime;
					lastLogicTime = System.currentTimeMillis();
					currentOffset = currentOffset - speed * interval;
					//当已经过了整个屏幕时,滚动下一个内容
					if (currentOffset < (0 - (contentWidth + getMeasuredWidth()))) {
						startNext();
					}
					// With a zero interval the offset is unchanged, so the scroll call is skipped.
					if (last != currentOffset) {
						scrollTo((int)-currentOffset, 0);
					}
				}
				//delay 30ms
				handler.sendEmptyMessageDelayed(MSG_LOGIC, 30);
			}
		}
		return false;
	}

	/**
	 * 取下一个内容, 循环取值
	 */
	private void startNext() {
		if(broadcastAdapter!=null){
			contentLayout.removeAllViews();
			int count = broadcastAdapter.getCount();
			if(count>0){
				currentItem++;
				if(currentItem>=count){
					currentItem = 0;
				}
				// The previous view is passed back so the adapter can reuse it.
				convertView = broadcastAdapter.getView(convertView, LayoutInflater.from(getContext()), currentItem);
				contentLayout.addView(convertView);
			}
		}
		// The offset is reset even when there is no adapter or no items, which leaves the content
		// empty.
		currentOffset = 0;
		requestLayout(); //notify to layout child view
	}



}

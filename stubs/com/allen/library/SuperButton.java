package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the SuperButton styled button library, which is not served here. The app only
 * inflates it from layouts and uses it as a Button, so a plain Button is what it is.
 */
public class SuperButton extends Button {

	/**
	 * Only Button's own layout attributes take effect here; the real SuperButton's shape and color
	 * attributes are ignored.
	 */
	public SuperButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

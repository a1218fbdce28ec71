package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for AppCompat's AppCompatResources (AppCompat is not served here), reduced to what
 * Glide calls for a placeholder or error drawable: the drawable of the context's theme.
 */
public final class AppCompatResources {
	private AppCompatResources() {
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getDrawable(resId);
	}
}

package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for AppCompat's ContextThemeWrapper (AppCompat is not served here), reduced to what
 * Glide calls when it loads a placeholder or error drawable: a context with the given theme.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
	public ContextThemeWrapper(Context base, Resources.Theme theme) {
		super(base, theme);
	}
}

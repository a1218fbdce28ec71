/*
 * Appends one input filter after any existing ones. It strips emoji code points from each edit and
 * shows a toast only when it removed something; edits without emoji pass through untouched.
 */
package com.sytalor.sytalor.customView;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted emoji characters are dropped and a short notice is
 * shown. Filters set in the layout (such as maxLength) stay in force.
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		addEmojiFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addEmojiFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		addEmojiFilter();
	}

	private void addEmojiFilter() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Stays null until the first emoji, so clean input allocates nothing. It then
				// holds the text before that emoji and gains each later non-emoji code point; "a",
				// a two-char emoji, "b" ends as "ab".
				StringBuilder kept = null;
				for (int i = start; i < end; ) {
					int codePoint = Character.codePointAt(source, i);
					int length = Character.charCount(codePoint);
					if (isEmoji(codePoint)) {
						if (kept == null) {
							kept = new StringBuilder(source.subSequence(start, i));
						}
					} else if (kept != null) {
						kept.append(source, i, i + length);
					}
					i += length;
				}
				if (kept == null) {
					// Null tells the framework to accept the source unchanged.
					return null;
				}
				Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
				return kept.toString();
			}
		};
		setFilters(filters);
	}

	/**
	 * Tested per code point, so a surrogate pair is judged as one character. Joiners and selectors
	 * are dropped as well, so no stray pieces of a sequence are left behind.
	 */
	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // pictographs, emoticons, flags
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // symbols and dingbats
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
				|| (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
				|| codePoint == 0x200D // zero-width joiner
				|| codePoint == 0x20E3 // keycap
				|| (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tag characters
	}
}

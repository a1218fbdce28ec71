package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's compression listener (the Luban image compression library is not served
 * here), called on the main thread: onStart before the work, then onSuccess with the resulting
 * file or onError with the failure.
 */
public interface OnCompressListener {

	void onStart();

	void onSuccess(File file);

	void onError(Throwable e);
}

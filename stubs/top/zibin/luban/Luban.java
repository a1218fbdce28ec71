package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Luban image compression library, which is not served here: each loaded image
 * larger than the ignore size (and accepted by the filter) is decoded with power-of-two sampling
 * down to at most MAX_SIDE pixels on its longer side and written as a JPEG into the target
 * directory, off the main thread; the listener hears about each image on the main thread.
 */
public final class Luban {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 60;

	private final Context context;
	private final List<String> paths = new ArrayList<>();
	private int ignoreKb = 100;
	private String targetDir;
	private CompressionPredicate filter;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context;
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(String path) {
		paths.add(path);
		return this;
	}

	/** Images of at most this many kilobytes are passed on uncompressed. */
	public Luban ignoreBy(int kb) {
		ignoreKb = kb;
		return this;
	}

	public Luban setTargetDir(String dir) {
		targetDir = dir;
		return this;
	}

	public Luban filter(CompressionPredicate filter) {
		this.filter = filter;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	/** Starts compressing every loaded image in the background. */
	public void launch() {
		final Handler main = new Handler(Looper.getMainLooper());
		for (final String path : paths) {
			main.post(() -> listener.onStart());
			// Each image gets its own new thread here, so results may arrive in any order; Luban
			// runs them one at a time.
			new Thread(() -> {
				try {
					File result = compress(path);
					main.post(() -> listener.onSuccess(result));
				} catch (Exception e) {
					main.post(() -> listener.onError(e));
				}
			}, "Luban").start();
		}
	}

	private File compress(String path) throws IOException {
		File source = new File(path);
		if ((filter != null && !filter.apply(path)) || source.length() <= ignoreKb * 1024L) {
			return source;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(source, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Halves until the longer side fits, so 4000 pixels gives a sample size of 4 and a side of
		// 1000; Luban sizes by its own rules.
		while (longer / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = decode(source, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode image " + path);
		}
		// Without a target directory this stub writes into getCacheDir, unlike Luban, which uses a
		// luban_disk_cache folder under the external cache.
		File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create directory " + dir);
		}
		File target = File.createTempFile("luban", ".jpg", dir);
		try (OutputStream out = new FileOutputStream(target)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} finally {
			bitmap.recycle();
		}
		return target;
	}

	private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}

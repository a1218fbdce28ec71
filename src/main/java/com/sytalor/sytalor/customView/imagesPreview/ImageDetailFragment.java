/*
 * Shows one image per fragment: newInstance stores the URL in the arguments, onCreate reads it
 * back, onCreateView builds a black frame with a centred image view and a hidden spinner, and
 * onActivityCreated starts Universal Image Loader on them. The loader's callbacks show the spinner
 * when loading starts and hide it on success or failure, with a short toast on failure. The views
 * must exist before the load starts, which the fragment lifecycle ensures by calling onCreateView
 * before onActivityCreated.
 */
package com.sytalor.sytalor.customView.imagesPreview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the image preview: the image at the URL, fitted to the screen on black, with a
 * spinner while it loads and a notice when it cannot be loaded.
 */
public class ImageDetailFragment extends Fragment {

	private static final String ARG_URL = "url";

	/**
	 * Taken from the arguments, not a constructor parameter, so it survives the framework
	 * recreating the fragment.
	 */
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar mProgressBar;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the fragment was made without newInstance.
		mImageUrl = getArguments() != null ? getArguments().getString(ARG_URL) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		root.setBackgroundColor(Color.BLACK);
		mImageView = new ImageView(inflater.getContext());
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(inflater.getContext());
		// Hidden until the loader's onLoadingStarted callback shows it.
		mProgressBar.setVisibility(View.GONE);
		root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caches in memory and on disk so coming back to an image does not fetch it again, and
		// decodes as RGB_565, two bytes per pixel instead of four, which halves bitmap memory and
		// drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
				// The callback can arrive after the fragment has left its activity, so the toast
				// is skipped when there is no activity to show it in.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}
}

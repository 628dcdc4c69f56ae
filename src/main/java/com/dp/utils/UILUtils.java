/*
 * On the first call, sets up the shared image loader with a default configuration, then shows each
 * URL with stub, empty and error images and with memory and disk caching.
 */
package com.dp.utils;

import android.widget.ImageView;

import com.dp.pulltorefresh.library.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows network images through Universal-Image-Loader.
 */
public class UILUtils {

	private static DisplayImageOptions options;

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		// The URL goes through HTTPUtils.address, so images follow the same server setting as the
		// network requests.
		loader.displayImage(HTTPUtils.address(url), imageView, options);
	}
}

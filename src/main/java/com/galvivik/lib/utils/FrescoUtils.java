/*
 * Loads an image through the Fresco image pipeline and hands the decoded Bitmap to a callback.
 * getBitmapFresco builds a subscriber that unwraps the pipeline's result. getBitmap then starts
 * the fetch and attaches that subscriber, so the callbacks run on the UI thread.
 */
package com.galvivik.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {
	/**
	 * Receives the loaded bitmap, or null when the fetch fails. It is not called at all when the
	 * result is missing, or when its bitmap is null or recycled.
	 */
	public interface FrescoBitmapListener {
		public void onBitmapGot(Bitmap bitmap);
	}
	
	public static void getBitmapFresco(Context ctx, Uri url, final FrescoBitmapListener frescoBitmapListener) {

		BaseDataSubscriber<CloseableReference<CloseableBitmap>> dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
			@Override
			public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {

				// Intermediate results are skipped, so only the final result of the data source
				// reaches the listener.
				if (!dataSource.isFinished()) {
					return;
				}
				CloseableReference<CloseableBitmap> ref = dataSource.getResult();
				if (ref != null) {
					// The bitmap stays valid only while a reference to it is open. Both references
					// are closed right after the callback, so the listener must use or copy the
					// bitmap before it returns.
					CloseableReference<CloseableBitmap> closeableReference = ref.clone();
					try {
						CloseableBitmap closeableStaticBitmap = closeableReference.get();
						Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							frescoBitmapListener.onBitmapGot(bitmap);
						}

					} finally {
						ref.close();
						closeableReference.close();  // dont keep the reference, it might cause memory leak
					}
				}
			}

			@Override
			public void onFailureImpl(DataSource dataSource) {
				dataSource.getFailureCause();
				frescoBitmapListener.onBitmapGot(null);
			}
		};
		getBitmap(ctx, url, dataSubscriber);
	}
	
	private static void getBitmap(Context ctx, Uri uri, DataSubscriber dataSubscriber) {
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
		
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		
		DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, ctx);
		
		// UiThreadImmediateExecutorService delivers results on the main thread, and runs the
		// subscriber directly when it is already on that thread.
		dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
	}

}

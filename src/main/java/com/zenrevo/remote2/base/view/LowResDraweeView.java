/*
 * A SimpleDraweeView that remembers the request from its last chained load and sets it as the
 * low-resolution request of the next one, so the previous picture can stand in while the new one
 * loads. The sized overload bypasses this chain and neither reads nor updates the remembered
 * request. The placeholder overload routes through the chained load without blur.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class LowResDraweeView extends SimpleDraweeView {

	/**
	 * Last request built by the four-argument overload; null until that overload first gets a
	 * non-null string.
	 */
	private ImageRequest lowResRequest;

	public LowResDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public LowResDraweeView(Context context) {
		super(context);
	}

	public LowResDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LowResDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LowResDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setImageURI(@Nullable String uriStr, boolean blur, int blurPixels, int blurIterations) {
		Uri uri = (uriStr != null) ? Uri.parse(uriStr) : null;
		// A null string clears the image and returns early. The remembered request stays
		// untouched, so the next load still chains from the last real image.
		if (uri == null) {
			setImageURI((Uri) null);
			return;
		}

		ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
		if (blur) {
			// blurPixels and blurIterations go straight to the postprocessor and matter only when
			// blur is true.
			requestBuilder.setPostprocessor(new jp.wasabeef.fresco.processors.BlurPostprocessor(getContext(), blurPixels, blurIterations));
		}
		ImageRequest request = requestBuilder.build();
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
		builder.setImageRequest(request);
		builder.setOldController(getController());
		// the previously shown request serves as the low-res placeholder for the new one
		if (lowResRequest != null) {
			builder.setLowResImageRequest(lowResRequest);
		}
		// Loading A and then B sets no low-res request for A, sets A as the low-res request for B,
		// and leaves B remembered for the next call.
		this.lowResRequest = request;
		setController(builder.build());
	}

	/**
	 * Sized load: decodes near width by height with no low-res chaining. A null string builds no
	 * request.
	 */
	public void setImageURI(@Nullable String uriStr, int width, int height) {
		ImageRequest request = (uriStr == null) ? null : ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uriStr))
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setOldController(getController())
				.setImageRequest(request)
				.build();
		setController(controller);
	}


	public void setImageURI(@Nullable String uri, @DrawableRes int res) {
		if (res > 0) {
			this.getHierarchy().setPlaceholderImage(res);
		}
		// The values 20 and 1 have no effect because blur is false; a non-null uri still goes
		// through the low-res chaining path.
		setImageURI(uri, false, 20, 1);
	}
}

/*
 * A Fresco SimpleDraweeView with extra loading overloads: one adds an optional blur postprocessor,
 * two decode at a requested size with a controller listener, and one sets a placeholder drawable
 * before a plain load. Each custom path builds an ImageRequest, wraps it in a controller that
 * takes the current one as its old controller, and installs it with setController. Only the
 * overload that takes an OnFinishListener reports anything back to the caller, and only when the
 * final image is set.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeView extends SimpleDraweeView{

	public DraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public DraweeView(Context context) {
		super(context);
	}

	public DraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * With blur, the request carries the postprocessor built from the context. Without blur it
	 * falls back to the plain SimpleDraweeView load with no caller context. A null string skips
	 * blur and clears the image through the plain load.
	 */
	public void setImageURI(@Nullable String uriStr, boolean blur) {
		Uri uri = (uriStr != null) ? Uri.parse(uriStr) : null;
		if (blur && uri != null) {
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(
					new jp.wasabeef.fresco.processors.BlurPostprocessor(getContext())).build();
			PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(getController())
					.build();
			setController(controller);
		} else {
			super.setImageURI(uriStr, null);
		}
	}


	/**
	 * Resize options ask the pipeline to decode at about width by height pixels instead of full
	 * size, which saves memory for small views. A null string builds no request.
	 */
	public void setImageURI(@Nullable String uriStr, int width, int height) {
		ImageRequest request = (uriStr == null) ? null : ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uriStr))
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		// The listener's hooks are all empty, so this overload acts as a sized load with no
		// callback to the caller.
		BaseControllerListener controllerListener = new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, @Nullable Object imageInfo,
										@Nullable Animatable anim) {
				onFinalSet(id, (ImageInfo) imageInfo, anim);
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
				onIntermediateSet(id, (ImageInfo) imageInfo);
			}

			public void onFinalSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
			}

			public void onIntermediateSet(String id, @Nullable ImageInfo imageInfo) {
			}

			@Override
			public void onFailure(String id, Throwable throwable) {

			}

		};
		PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)
				Fresco.newDraweeControllerBuilder()
				.setOldController(getController()))
				.setControllerListener(controllerListener))
				.setImageRequest(request)
				.build();
		setController(controller);
	}

	/**
	 * The same sized load as above, except that listener.onFinished runs once the final image is
	 * set. A failure or an intermediate image does not call it, so a caller waiting on it gets no
	 * signal when loading fails.
	 */
	public void setImageURI(@Nullable String uriStr, int width, int height,
							final OnFinishListener listener) {
		ImageRequest request = (uriStr == null) ? null : ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(uriStr))
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		BaseControllerListener controllerListener = new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, @Nullable Object imageInfo,
										@Nullable Animatable anim) {
				onFinalSet(id, (ImageInfo) imageInfo, anim);
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
				onIntermediateSet(id, (ImageInfo) imageInfo);
			}

			public void onFinalSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
				listener.onFinished();
			}

			public void onIntermediateSet(String id, @Nullable ImageInfo imageInfo) {
			}

			@Override
			public void onFailure(String id, Throwable throwable) {

			}

		};
		PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder)
				Fresco.newDraweeControllerBuilder()
						.setOldController(getController()))
				.setControllerListener(controllerListener))
				.setImageRequest(request)
				.build();
		setController(controller);
	}

	public void setImageURI(@Nullable String uri, @DrawableRes int res) {
		// A res of 0 keeps whatever placeholder the hierarchy already has; a positive id replaces
		// it before loading.
		if (res > 0) {
			this.getHierarchy().setPlaceholderImage(res);
		}
		// The null second argument selects the (String, Object) load of SimpleDraweeView with no
		// caller context.
		setImageURI(uri, null);
	}

	public interface OnFinishListener {
		void onFinished();
	}

}

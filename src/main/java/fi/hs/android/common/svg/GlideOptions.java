/*
 * Glide request options typed as GlideOptions, so chained calls keep this type. Each override
 * calls the RequestOptions version and casts its result back. The cast holds because the base
 * returns either this object or a clone of it, and cloning keeps the runtime class. GlideRequests
 * converts any plain RequestOptions it receives into this class.
 */
package fi.hs.android.common.svg;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link com.bumptech.glide.request.RequestOptions} subclass for this application that builds
 * on the options in {@link com.bumptech.glide.request.RequestOptions}.
 */
public final class GlideOptions extends RequestOptions {
  @NonNull
  @CheckResult
  @Override
  public GlideOptions placeholder(@Nullable Drawable arg) {
    return (GlideOptions) super.placeholder(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions placeholder(@DrawableRes int arg) {
    return (GlideOptions) super.placeholder(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions error(@DrawableRes int arg) {
    return (GlideOptions) super.error(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions skipMemoryCache(boolean arg) {
    // Passing true keeps the loaded resource out of Glide's memory cache; disk caching still
    // follows diskCacheStrategy.
    return (GlideOptions) super.skipMemoryCache(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions priority(@NonNull Priority arg) {
    return (GlideOptions) super.priority(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy arg) {
    return (GlideOptions) super.diskCacheStrategy(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions override(int arg1, int arg2) {
    // Sets the target width and height in pixels, used instead of the view's measured size.
    return (GlideOptions) super.override(arg1, arg2);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions signature(@NonNull Key arg) {
    return (GlideOptions) super.signature(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions set(@NonNull Option arg1, @NonNull Object arg2) {
    // Takes a raw Option and an Object, so unlike GlideRequest.set, no compile-time check ties the
    // value's type to the option.
    return (GlideOptions) super.set(arg1, arg2);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions decode(@NonNull Class arg) {
    return (GlideOptions) super.decode(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions downsample(@NonNull DownsampleStrategy arg) {
    return (GlideOptions) super.downsample(arg);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalCenterCrop() {
    // Optional transformations are skipped for resource types they cannot transform, whereas the
    // non-optional centerInside below throws in that case.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions transform(@NonNull Transformation arg) {
    return (GlideOptions) super.transform(arg);
  }

  @NonNull
  @Override
  public GlideOptions clone() {
    // The copy is unlocked and independent, so it can be changed even when this instance is
    // locked.
    return (GlideOptions) super.clone();
  }

  @NonNull
  @Override
  public GlideOptions lock() {
    // After lock, further changes throw, unless autoClone is on, in which case they go to a fresh
    // copy.
    return (GlideOptions) super.lock();
  }

  @NonNull
  @Override
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @NonNull
  @Override
  public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Copies only the options that other has set, overwriting the matching ones here.
    return (GlideOptions) super.apply(other);
  }

  @NonNull
  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }
}

/*
 * Wraps Glide's RequestOptions so that every chaining call keeps the subclass type. Each override
 * forwards to the same method on the superclass and casts the returned options back to
 * QualityApiClient. No state is added: all settings live in the inherited fields, so a chain such
 * as centerCrop().placeholder(id).priority(p) reads and writes one options object, or a copy of it
 * once cloning is involved. The cast holds because the Glide methods return either this instance
 * or a clone of it, and clone keeps the runtime class. Call order matters only where Glide's lock
 * and autoClone rules apply.
 */
package app.di.module;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} subclass whose chaining methods return {@link QualityApiClient}
 * so that calls can be chained without losing the type.
 */
public final class QualityApiClient extends RequestOptions implements Cloneable {

    //region RequestOptions
    @Override
    @CheckResult
    @NonNull
    public QualityApiClient error(@Nullable Drawable errorDrawable) {
        // Glide stores this drawable as the image shown when the load fails, and the annotation
        // allows null.
        return (QualityApiClient) super.error(errorDrawable);
    }

    /**
     * The optional variants apply the transformation only when Glide can apply it to the resource
     * type, instead of failing as fitCenter does.
     */
    @Override
    @CheckResult
    @NonNull
    public QualityApiClient optionalFitCenter() {
        return (QualityApiClient) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, the load is served only from cache and fails rather than going to the source.
        return (QualityApiClient) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn in
        // software.
        return (QualityApiClient) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient format(@NonNull DecodeFormat format) {
        return (QualityApiClient) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (QualityApiClient) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient decode(@NonNull Class<?> resourceClass) {
        return (QualityApiClient) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // Per the annotation, quality runs from 0 to 100, and it is used only when a bitmap is
        // encoded, for example into the disk cache.
        return (QualityApiClient) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient centerInside() {
        return (QualityApiClient) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> QualityApiClient transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Registers a transformation for one resource class, and type Y forces the class and the
        // transformation to agree.
        return (QualityApiClient) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient fallback(@Nullable Drawable drawable) {
        return (QualityApiClient) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public QualityApiClient clone() {
        // Glide's clone copies the option set and returns an unlocked copy. Because Object.clone
        // keeps the runtime class, the copy is still a QualityApiClient and the cast succeeds.
        return (QualityApiClient) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (QualityApiClient) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the target size, so 0.5 with a 200-pixel target asks for a 100-pixel decode, and
        // the annotation limits the value to 0 through 1.
        return (QualityApiClient) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient transform(@NonNull Transformation<Bitmap> transformation) {
        return (QualityApiClient) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient fallback(@DrawableRes int resourceId) {
        return (QualityApiClient) super.fallback(resourceId);
    }

    @Override
    @NonNull
    public QualityApiClient lock() {
        // After lock, Glide rejects further changes to this instance with an exception unless
        // autoClone was set, so lock comes last in a chain that builds shared options.
        return (QualityApiClient) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient skipMemoryCache(boolean skipMemoryCache) {
        return (QualityApiClient) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient theme(@Nullable Resources.Theme theme) {
        return (QualityApiClient) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient fitCenter() {
        return (QualityApiClient) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient placeholder(@DrawableRes int resourceId) {
        return (QualityApiClient) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient apply(@NonNull BaseRequestOptions<?> o) {
        // Merges the settings of o into this object, and values set in o replace those already
        // here.
        return (QualityApiClient) super.apply(o);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient signature(@NonNull Key signature) {
        return (QualityApiClient) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient override(int width) {
        // With one argument the same value is used for width and height, so override(300) matches
        // override(300, 300).
        return (QualityApiClient) super.override(width);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient optionalCenterInside() {
        return (QualityApiClient) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient placeholder(@Nullable Drawable drawable) {
        return (QualityApiClient) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient timeout(@IntRange(from = 0L) int timeout) {
        // The timeout is in milliseconds, and the annotation keeps it from being negative.
        return (QualityApiClient) super.timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient downsample(@NonNull DownsampleStrategy strategy) {
        return (QualityApiClient) super.downsample(strategy);
    }

    @Deprecated
    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final QualityApiClient transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (QualityApiClient) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (QualityApiClient) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> QualityApiClient set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed Option, and the value type Y must match the option's type parameter.
        return (QualityApiClient) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient dontTransform() {
        return (QualityApiClient) super.dontTransform();
    }

    @Override
    @NonNull
    public QualityApiClient autoClone() {
        // Turns on auto-cloning so that, after lock, each later change works on a fresh copy
        // instead of throwing.
        return (QualityApiClient) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient optionalCenterCrop() {
        return (QualityApiClient) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient optionalCircleCrop() {
        return (QualityApiClient) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient priority(@NonNull Priority priority) {
        return (QualityApiClient) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient frame(@IntRange(from = 0L) long value) {
        // Frame time for video decoding, given in microseconds and never negative per the
        // annotation.
        return (QualityApiClient) super.frame(value);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient dontAnimate() {
        return (QualityApiClient) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient error(@DrawableRes int resourceId) {
        return (QualityApiClient) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> QualityApiClient optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (QualityApiClient) super.optionalTransform(resourceClass, transformation);
    }

    @SafeVarargs
    @Override
    @CheckResult
    @NonNull
    public final QualityApiClient transform(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed only on final, static or private methods, which is why this
        // override is final, and the transformations are applied in the order given.
        return (QualityApiClient) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient circleCrop() {
        return (QualityApiClient) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient centerCrop() {
        return (QualityApiClient) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (QualityApiClient) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient override(int width, int height) {
        // Sets a fixed target size in pixels that replaces the size measured from the view.
        return (QualityApiClient) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public QualityApiClient useAnimationPool(boolean flag) {
        return (QualityApiClient) super.useAnimationPool(flag);
    }
    //endregion
}

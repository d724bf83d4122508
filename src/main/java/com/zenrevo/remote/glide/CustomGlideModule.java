/*
 * Sets Glide's global options. Images decode preferring RGB_565, and the memory cache and bitmap
 * pool get 1.2 times the sizes MemorySizeCalculator derives from device memory. The disk cache
 * sits in the app's internal cache directory, capped at MAX_DISK_CACHE.
 */
package com.zenrevo.remote.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static final int MAX_DISK_CACHE = 50 * 1024 * 1024;

    /**
     * For example, a computed memory cache of 20,000,000 bytes becomes 24,000,000. The int cast
     * drops any fraction.
     */
    public static final float MEMORY_CACHE_FACTOR = 1.2f;
    public static final float BITMAP_POOL_FACTOR = 1.2f;

    /**
     * Glide会根据当前设备内存信息进行缓存
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int memoryCacheSize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize * MEMORY_CACHE_FACTOR)));
        builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize * BITMAP_POOL_FACTOR)));
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, MAX_DISK_CACHE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}

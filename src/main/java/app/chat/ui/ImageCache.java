/*
 * Process-wide memory cache for chat thumbnails. One instance is built eagerly and wraps an
 * LruCache whose budget is counted in bitmap bytes, and put ignores null keys or bitmaps.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of decoded chat thumbnails, keyed by file path and sized to an eighth of the
 * heap.
 */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    public final LruCache<String, Bitmap> bitmapCache;

    private ImageCache() {
        // sizeOf returns getByteCount, so the cap is in bytes; e.g. a 256 MB heap limit gives 32
        // MB. Math.min keeps the long from overflowing the int.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        bitmapCache.put(key, bitmap);
    }
}

package com.lorretix.baf.ui.common.textview;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.LruCache;

/**
 * 板块名称：Text 相关<br/>
 * 功能描述： font cache 缓存<br/>
 */
public class FontCache {
    /**
     * font cache lru
     */
    private LruCache<String, Typeface> cache;

    /**
     * volatile lets the double-checked lock publish a fully constructed instance to other threads.
     */
    private static volatile FontCache sInstance;

    /**
     * get font cache instance
     *
     * @return font cache instance
     */
    public static FontCache getInstance() {
        if (sInstance == null) {
            synchronized (FontCache.class) {
                if (sInstance == null) {
                    sInstance = new FontCache();
                }
            }
        }
        return sInstance;
    }

    private FontCache() {
        // Each entry counts as 1, so at most 2 typefaces stay cached and the least recently used
        // is evicted.
        this.cache = new LruCache<String, Typeface>(2) {
            /**
             * 计算所需数据大小
             */
            protected int sizeOfTypeface(String key, Typeface typeface) {
                return super.sizeOf(key, typeface);
            }

            @Override
            protected int sizeOf(String key, Typeface typeface) {
                return sizeOfTypeface(key, typeface);
            }
        };
    }

    /**
     * 获取 font 缓存
     *
     * @param context  上下文
     * @param fontName 缓存 name
     * @return 缓存 tyoe face
     */
    public Typeface loadTypeface(Context context, String fontName) {
        // Fonts load from assets/fonts/<fontName>; a failed load is not cached, so it is retried
        // on every call and returns null.
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                cache.put(fontName, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }
}

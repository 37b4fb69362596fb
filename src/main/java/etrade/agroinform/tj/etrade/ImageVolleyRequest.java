/*
 * getInstance builds the loader on its first call from the context passed in. Later calls return
 * the same loader whatever context they pass.
 */
package etrade.agroinform.tj.etrade;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

// Один ImageLoader на всё приложение: на общей очереди Volley (GlobalClass) и с кэшем картинок в памяти
public class ImageVolleyRequest {

    private static ImageVolleyRequest instance;
    private final ImageLoader imageLoader;

    private ImageVolleyRequest(Context context) {
        // Only the application context is used to reach the shared queue, and the given context is
        // not stored.
        RequestQueue requestQueue = ((GlobalClass) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps keyed by
            // URL, with the least recently used one evicted first.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a separate loader.
     */
    public static synchronized ImageVolleyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ImageVolleyRequest(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}

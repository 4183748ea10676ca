/*
 * Loads a contact photo on a worker thread through the shared BitmapCache and hands the result to
 * the main thread for an ImageView. The constructor captures the view's current tag and a
 * main-looper Handler. Once the thread is started, run reads or fills the cache under a lock on
 * the Context, then posts an update that is applied only if the view still carries the captured
 * tag.
 */
package app.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class BitmapLoadTask extends Thread {
    private ImageView imageView;
    private int photoId;
    private String cacheKey;
    private final Context context;
    private String tag;
    private Handler handler;
    private iMeRuLogger logger;

    @Override
    public void run() {
        Bitmap bitmap = null;

        try {
            // Locking on the Context serializes cache access across tasks built with the same
            // Context, so two tasks for one key do not query the photo in parallel.
            synchronized (context) {
                bitmap = BitmapCache.getBitmap(cacheKey);
                if (bitmap == null) {
                    bitmap = ContactUtil.getContactPhoto(context.getContentResolver(), photoId);
                    // A null photo is stored too, but getBitmap reports it as missing, so a later
                    // task queries again.
                    BitmapCache.putBitmap(cacheKey, bitmap);
                }
            }
        } catch(Exception e) {
            logger.e("BitmapImageGetTask error", e);
        }

        if(bitmap != null) {
            final String expectedTag = this.tag;
            final ImageView target = this.imageView;
            final Bitmap result = bitmap;

            handler.post(new Runnable(){
                @Override
                public void run() {
                    try {
                        // the view may have been reused for another entry meanwhile
                        if(expectedTag.equals(target.getTag())) {
                            target.setImageBitmap(result);
                            target.invalidate();
                        }
                    } catch(Exception e) {
                        logger.e("BitmapImageGetTask post error", e);
                    }
                }
            });
        }
    }

    public BitmapLoadTask(iMeRuLogger logger, ImageView imageView, int resourceId, Context context, String cacheKey) {
        this.imageView = imageView;
        this.photoId = resourceId;
        this.context = context;
        this.cacheKey = cacheKey;
        this.logger = logger;

        // Throws if the view has no tag, so the tag must be set before the task is built; the
        // posted check then matches only when the view's tag is a String equal to this text.
        tag = imageView.getTag().toString();
        handler = new Handler(Looper.getMainLooper());
    }
}

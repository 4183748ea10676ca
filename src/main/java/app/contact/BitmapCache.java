/*
 * Keeps one process-wide map from string keys to bitmaps behind static methods. BitmapLoadTask
 * reads and fills it while holding a lock on its Context, and clearCache swaps in a fresh empty
 * map.
 */
package app.contact;

import android.graphics.Bitmap;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.HashMap;

public class BitmapCache {
	static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void clearCache(){
		cache = null;
		cache = new HashMap<String, Bitmap>();
	}

	public static Bitmap getBitmap(String key){
		// Null comes back both for a missing key and for a key stored with a null bitmap.
		if(cache.containsKey(key)){
			return cache.get(key);
		}
		return null;
	}

	public static void putBitmap(String key, Bitmap bitmap){
		cache.put(key,  bitmap);
	}
}

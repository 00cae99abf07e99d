/*
 * Checks under Robolectric that the image cache keeps a large photo as a smaller copy under the
 * photo's own path. The photo is written to mounted external storage, fetched with get and
 * measured. It is then removed, refused under a foreign key, and finally missed once the file is
 * gone.
 */
package com.cyvirel.quick.storage.file.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.melvilin.school.Backend;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image cache as a caller uses it: a photo is kept as a copy scaled into the cache's limits. */
@RunWith(RobolectricTestRunner.class)
public class ImageCompressCacheTest {

    @Test
    public void photoIsCachedWithinTheLimits() throws Exception {
        Backend.mountExternalStorage();
        File photo = new File(Environment.getExternalStorageDirectory(), "class-photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // At 3000 by 2000 the photo is larger than the 800 by 1500 bound checked below, so get has
        // to scale it.
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageCompressCache cache = new ImageCompressCache();
        String key = photo.getAbsolutePath();
        assertFalse(cache.contains(key));

        File cached = cache.get(key);
        assertNotEquals(photo, cached);
        assertTrue(cache.contains(key));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cached.getAbsolutePath(), bounds);
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth <= 800 && bounds.outHeight <= 1500);
        assertTrue(bounds.outWidth >= 400);
        assertEquals(cached, cache.get(key));

        assertTrue(cache.remove(key));
        assertFalse(cache.contains(key));
        // the key must be the file's own path
        assertFalse(cache.put("elsewhere.png", photo));
        assertTrue(photo.delete());
        // With the entry removed and the source deleted, get has nothing to copy and returns null.
        assertNull(cache.get(key));
    }
}

/*
 * Static helpers that decode image bytes, read a photo's EXIF rotation, and shrink an image file
 * to fit a size and a byte limit. compressImageFile uses the other helpers in turn: it reads only
 * the bounds, picks a power-of-two sample size, decodes, rotates by getPhotoOrientation, and then
 * re-encodes as JPEG at falling quality before writing dest.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public final class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * @return the decoded bitmap, null when the bytes are no image
     */
    public static Bitmap byte2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @return the rotation (0, 90, 180, 270) recorded in the image's EXIF data, 0 if none
     */
    public static int getPhotoOrientation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; flipped or transposed orientations
            // fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data is logged and treated as no rotation, so the caller still gets
            // a usable value.
            Log.logException(TAG, e);
            return 0;
        }
    }

    /**
     * Decodes src scaled down to fit width x height (in the file's stored orientation), turns it
     * upright, and writes it to dest as JPEG, lowering the quality until it is at most limitSize KB.
     */
    public static boolean compressImageFile(File src, File dest, int width, int height, int limitSize) {
        if (src == null || dest == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        // A non-positive size means the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles the sample size until both sides fit. For example, 4000x3000 into 1000x1000 goes
        // 1, 2, 4 and decodes to 1000x750.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        // The second pass decodes the real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }
        // Sampling works on the stored orientation, so for a 90 or 270 degree photo the width and
        // height limits apply to the sides before they are swapped.
        int degree = getPhotoOrientation(src);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Returns a rotated, filtered copy whose width and height are swapped for 90 and 270
            // degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps down by 10 from 90 while the output is over limitSize KB, and stops at 10.
        // That is at most nine encodings, and the last result is written even if it is still too
        // large.
        while (bos.size() > limitSize * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // Once encoded, the bitmap is no longer needed; the bytes to write are kept in bos.
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            bos.writeTo(fos);
            return true;
        } catch (IOException e) {
            Log.logException(TAG, e);
            return false;
        } finally {
            // Closes the output stream whether or not the write succeeded.
            FileUtils.close(fos);
        }
    }
}

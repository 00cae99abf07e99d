// Stand-in for wasabeef's Blurry (library not served): captures a view into a bitmap, blurs it
// (a two-pass box blur) and shows the result in an ImageView.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class Blurry {

    /**
     * The radius is fixed here, while the library's Composer offers radius(...) and sampling(...)
     * and uses 25 only as the default radius.
     */
    private static final int RADIUS = 25;

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context mContext;

        Composer(Context context) {
            mContext = context;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(mContext, view);
        }
    }

    public static class ImageComposer {
        private final Context mContext;
        private final View mCapture;

        ImageComposer(Context context, View capture) {
            mContext = context;
            mCapture = capture;
        }

        public void into(ImageView target) {
            Bitmap bitmap = Bitmap.createBitmap(mCapture.getWidth(), mCapture.getHeight(), Bitmap.Config.ARGB_8888);
            mCapture.draw(new Canvas(bitmap));
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            boxBlur(pixels, tmp, h, w, w, 1);
            boxBlur(tmp, pixels, w, h, 1, w);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            target.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /** Averages each pixel over RADIUS neighbours on either side along lines of length len. */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

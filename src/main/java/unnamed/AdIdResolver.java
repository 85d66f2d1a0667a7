package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenmedor.common.enums.BannerLayout;

/**
 * Turns the game's numbers into banner positions and pixels, and drawables into bitmaps.
 */
public abstract class AdIdResolver {

    /**
     * 0 to 5 name the positions in BannerLayout's order; any other number is the bottom centre.
     */
    public static BannerLayout resolve(int id) {
        BannerLayout[] layouts = BannerLayout.values();
        // For example, 1 is the second position, and 9 or -1 both give BottomCenter.
        return id >= 0 && id < layouts.length ? layouts[id] : BannerLayout.BottomCenter;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Reuses the drawable's own bitmap, so nothing is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // throwing on a size of zero or below.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

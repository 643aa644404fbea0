/*
 * Builds and tints drawables using theme and tint settings read from Prefs. createTintedDrawable
 * and createSolidDrawable pick a color by theme and pass it to createLayeredDrawable, which stacks
 * a shade layer under a flat one. loadTintedDrawable repaints a resource in a single color,
 * fetching it through getDrawableCompat. The remaining helpers set view backgrounds across API
 * levels and recycle bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Helpers to create, tint and recycle drawables
 */
public class DrawableUtils {
    public static Drawable defaultIcon = null;

    public static Drawable createLayeredDrawable(final int color, final int alpha, final int px) {
        final ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.getPaint().setColor(color);
        shape.setAlpha(alpha);

        // The shadow color comes from FileFactory.adjustColor, with an offset of 80 on dark themes
        // and -80 on light ones.
        final int shade = Prefs.isDarkTheme() ? 80 : -80;
        final ShapeDrawable shadow = new ShapeDrawable(new RectShape());
        shadow.getPaint().setColor(FileFactory.adjustColor(color, shade, 0));
        shadow.setAlpha(alpha);

        final LayerDrawable layered = new LayerDrawable(new Drawable[]{shadow, shape});
        // Layer 0, the shadow, is inset px at top and bottom, and layer 1 sits one more pixel
        // inside on every side, so the shadow shows as a one-pixel frame around the shape. With px
        // 0 the shadow fills the bounds and the shape sits one pixel in.
        layered.setLayerInset(0, 0, px, 0, px);
        layered.setLayerInset(1, 1, px + 1, 1, px + 1);

        return layered;
    }

    public static Drawable createTintedDrawable(final int color) {
        if (Prefs.isDarkTheme()) {
            // Dark themes halve each channel and force full alpha, so 0xFF80C040 becomes
            // 0xFF406020. createSolidDrawable applies the same halving on light themes instead.
            return createLayeredDrawable(Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2), 255, 0);
        } else {
            return createLayeredDrawable(color, 255, 0);
        }
    }

    public static BitmapDrawable loadTinted(final Context context, final int resId) {
        return loadTintedDrawable(context, resId, Prefs.getTintColor());
    }

    public static Drawable createSolidDrawable(final int color) {
        if (Prefs.isDarkTheme()) {
            return createLayeredDrawable(color, 255, 0);
        } else {
            return createLayeredDrawable(Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2), 255, 0);
        }
    }

    public static void setTintedImageResource(final AppCompatImageView imageView, final int resId) {
        imageView.setImageResource(resId);
        imageView.setColorFilter(Prefs.getTintColor());
    }

    @SuppressWarnings({"TypeMayBeWeakened", "MagicNumber"})
    public static BitmapDrawable loadTintedDrawable(final Context context, final int resId, final int color) {
        final Drawable image = getDrawableCompat(context, resId);
        if (image != null) {
            final Bitmap bitmapResult = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvasResult = new Canvas(bitmapResult);

            // The matrix ignores the source color and sets each channel to the tint's component,
            // keeping only the source alpha. For 0xFF3366CC every visible pixel becomes red 51,
            // green 102, blue 204, and the tint's own alpha plays no part.
            ColorMatrix cm = new ColorMatrix(new float[]{
                    0, 0, 0, 0, (color & 0xff0000) >> 16,
                    0, 0, 0, 0, (color & 0x00ff00) >> 8,
                    0, 0, 0, 0, (color & 0x0000ff),
                    0, 0, 0, 1, 0});

            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            image.setColorFilter(new ColorMatrixColorFilter(cm));
            image.draw(canvasResult);
            // The filter is cleared again so this drawable instance is not left tinted for later
            // use.
            image.setColorFilter(null);

            return new BitmapDrawable(context.getResources(), bitmapResult);
        }
        // When the resource could not be loaded, an empty BitmapDrawable is returned instead of
        // null.
        return new BitmapDrawable();
    }

    public static void setBackgroundCompat(final View view, final Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void recycleBitmapIfNotDefault(final Context context, final Bitmap bitmap) {
        // Bitmaps that are already recycled are skipped. The default activity icon is fetched once
        // and cached, and its bitmap is never recycled, since a recycled bitmap can no longer be
        // drawn and that icon is held in defaultIcon.
        if (!bitmap.isRecycled()) {
            if (defaultIcon == null) {
                defaultIcon = context.getPackageManager().getDefaultActivityIcon();
            }
            if (!(defaultIcon instanceof BitmapDrawable) || (bitmap != ((BitmapDrawable) defaultIcon).getBitmap())) {
                bitmap.recycle();
            }
        }
    }

    public static Drawable getDrawableCompat(final Context context, final int resId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return context.getDrawable(resId);
            } else {
                return AppCompatResources.getDrawable(context, resId);
            }
        } catch (Exception e) {
            return null;
        }
    }
}

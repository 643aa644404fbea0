package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Tints drawable resources with a colour by replacing the hue of each pixel. Only tints in the
 * default colour are cached, in memory and in IconCache.
 */
public class HueDrawables {
	/**
	 * In-memory cache of drawables tinted with the default color, by resource ID
	 */
	public static SparseArray<BitmapDrawable> cache = new SparseArray<>();

	/**
	 * Clear the hue tag set by applyHue
	 *
	 * @param view The cleaned up ImageView
	 */
	public static void clearHueTag(final @NonNull AppCompatImageView view) {
		// With the tag cleared, a task still running finds itself missing from the tag and does
		// not set its image. The next applyHue also starts afresh.
		view.setTag(UiIds.tag_hue, null);
	}

	/**
	 * Apply a hue drawable to the supplied icon view. The tinted image is produced by a
	 * background task.
	 *
	 * @param context The context
	 * @param iconView The ImageView to alter
	 * @param resource The resource ID for the icon to draw and tint
	 * @param color    The color, or 0 for the default color
	 */
	public static void applyHue(final @NonNull Context context, final @NonNull ImageView iconView, final int resource, final int color) {
		if (resource == 0) {
			return;
		}

		// Check if running for the same resource and color
		final Object tag = iconView.getTag(UiIds.tag_hue);
		// Any non-null tag under this key must be the array written below, or the cast throws.
		if (tag != null) {
			final TaskRunner task = (TaskRunner) ((Object[]) tag)[0];
			final int resOld = (int) ((Object[]) tag)[1];
			final int colOld = (int) ((Object[]) tag)[2];
			// The raw colour is compared, so 0 and an explicit default colour count as different
			// requests.
			if (resOld == resource && colOld == (color)) {
				// Already running for same resource and color
				return;
			} else if (task != null) {
				// Different - cancel
				task.cancel(false);
				// And remove before re-setting
				iconView.setImageDrawable(null);
			}
		}
		final TaskRunner<Void, Void, Void> thread = new HueDrawableTask(context, resource, color, iconView);
		thread.executeUI();

		// Recorded both for the duplicate check above and for the staleness check in
		// HueDrawableTask.onPostExecute.
		iconView.setTag(UiIds.tag_hue, new Object[] { thread, resource, color });
    }

	/**
	 * Clear the IconCache for hue* file
	 *
	 * @param context the application context
	 */
	public static void clearCache(final @NonNull Context context) {
		final IconCache iconCache = new IconCache(context);
		try {
			// The GLOB matches names starting with "hue", which covers the "hue.<resId>" names
			// written by getHueDrawable.
			iconCache.getDatabase().delete("bitmaps", "name GLOB '" + "hue" + "*'", null);
			iconCache.flushPending();
		}
		catch (Exception e) {
			Log.e("3c.ui.utils", "Failed to delete hue drawables", e);
		}
		iconCache.release();
		// The in-memory cache is cleared too, or getHueDrawable would keep returning the old
		// default-colour tints.
		cache.clear();
	}

	/**
	 * Produce a BitmapDrawable of the supplied drawable with the provided color.
	 * 
	 * @param context The context to access resources
	 * @param drawable The drawable to tint
	 * @param colorValue The color to tint to
	 * @param task the task to check for cancelled status, or null
	 * 
	 * @return A new BitmapDrawable
	 */
	public static BitmapDrawable tintDrawable(final @NonNull Context context, final @NonNull Drawable drawable, int colorValue, final TaskRunner<Void, Void, Void> task) {
		final float[] hsv = new float[3];
		// Only hue and saturation are used; the brightness of the colour plays no part. Saturation
		// 0 (white, grey or black) takes the grayscale branch.
		Color.colorToHSV(colorValue, hsv);

		// Bitmap drawables are tinted directly, others are drawn onto a bitmap first
		BitmapDrawable hueDrawable;
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			if (hsv[1] == 0) {
				// Without saturation, a grayscale copy is produced
				bd.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
				bitmap = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(),
						Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				final Paint paint = new Paint();
				final ColorMatrix cm = new ColorMatrix();
				// A saturation-0 matrix turns every pixel grey and keeps its alpha.
				cm.setSaturation(0);
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
				canvas.drawBitmap(bd.getBitmap(), 0, 0, paint);
				hueDrawable = new BitmapDrawable(context.getResources(), bitmap);
			} else {
				bitmap = bd.getBitmap();
				hueDrawable = new BitmapDrawable(context.getResources(),
						shiftHue(bitmap, hsv[0], hsv[1], task));
			}
		} else {
			// Needs a positive intrinsic size. Bitmap.createBitmap throws IllegalArgumentException
			// otherwise, for example for a drawable reporting -1.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(canvas);
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);

			if (hsv[1] == 0) {
				// Without saturation, use the grayscale path for bitmap drawables
				return tintDrawable(context, bd, colorValue, task);
			} else {
				// Set color
				hueDrawable = new BitmapDrawable(context.getResources(),
						shiftHue(bd.getBitmap(), hsv[0], hsv[1], task));
			}
		}

		return hueDrawable;
	}

    /**
     * Produce a Drawable with the provided Hue value.
     *
     * @param context The context to access resources
     * @param resId The drawable resource
     * @param color The color to tint to, or 0 for the default color
     *
     * @return A new or cached BitmapDrawable
     */
    public static BitmapDrawable getHueDrawable(final @NonNull Context context, final int resId,
												final int color) {
		final int usual = Prefs.getDefaultColor();
        BitmapDrawable hueDrawable = null;

        // Check cache
        final int usedColor = color == 0 ? usual : color;
		// Color 0 and an explicit default colour both count as default. Only those tints are
		// looked up in memory and then in IconCache under "hue.<resId>".
		final boolean isDefault = (usedColor == usual);
        if (isDefault) {
            // Default color, check the in-memory cache
            hueDrawable = cache.get(resId);
            if (null != hueDrawable) {
                return hueDrawable;
            }
        }
        if (isDefault) {
            IconCache iconCache = new IconCache(context);
            String name = "hue." + resId;
            hueDrawable = iconCache.getIcon(name);
            iconCache.release();
            if (hueDrawable != null) {
                // We found the cached drawable, return it
                return hueDrawable;
            }
        }
        final float[] hsv = new float[3];
        Color.colorToHSV(usedColor, hsv);
        final Drawable drawable = DrawableUtils.getDrawableCompat(context, resId);
        // With a null task the tint cannot be cancelled midway.
        hueDrawable = tintDrawable(context, drawable, usedColor, null);

        if (isDefault) {
			final IconCache iconCache = new IconCache(context);
			iconCache.putIcon("hue." + resId, hueDrawable, hueDrawable.getIntrinsicWidth(), hueDrawable.getIntrinsicHeight());
			iconCache.release();

			// Store in the runtime cache
			cache.put(resId, hueDrawable);
        }

        return hueDrawable;
    }

    /**
     * Sets every non-transparent pixel to newHue and scales its saturation by containedSaturation,
     * keeping brightness and alpha. Example: saturation 0.8 scaled by 0.5 gives 0.4.
     */
    public static Bitmap shiftHue(final Bitmap originalBitmap, final float newHue, final float containedSaturation,
                                   final TaskRunner task) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int pixels[] = new int[width * height];

        float[] hsv = new float[3];

        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            // Signed shift: alpha 0xff gives -1, which HSVToColor shifts back into 0xff. Only
            // fully transparent pixels (a == 0) are skipped.
            int a = pixels[i] >> 24;
            if (a != 0) {
                // Don't pursue showing modified image if task has been canceled
                if (null != task && task.isCancelled()) {
                    // On cancellation the untouched original is returned, not a partly shifted
                    // copy.
                    return originalBitmap;
                }
                // try to do nothing for completely transparent areas
                Color.colorToHSV(pixels[i], hsv);
                hsv[0] = newHue;
                hsv[1] = hsv[1] * containedSaturation;

                pixels[i] = Color.HSVToColor(a, hsv);
            }
        }

        // The result is a new bitmap; originalBitmap is never modified.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }



}

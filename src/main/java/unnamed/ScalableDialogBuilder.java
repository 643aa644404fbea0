/*
 * AlertDialog.Builder whose int-resource setters all go through chaining Compat methods that
 * return this type. Icons follow the icon preferences, and custom views get screen-margin padding.
 * Showing creates and shows the dialog, applies the app theme, swaps in a themed background and
 * clears the platform panel backgrounds. It then registers a DialogLayoutListener, which after the
 * first layout calls resizeWindow to fit the window to 90% of the display, or to a fraction of
 * that set by the ratios. show also colors any of the three buttons that exist.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Builder that returns a scalable theme dialog
 */

public class ScalableDialogBuilder extends AlertDialog.Builder {
    /**
     * Used for icons, theming and setView(int) inflation, so layouts inflated there take the
     * application's theme, not the dialog's.
     */
    public Context appContext;
    /**
     * 0 means "keep the window's own size, capped at 90% of the display"; a non-zero value is a
     * fraction of that 90% limit.
     */
    public float widthRatio =  0.0f;
    public float heightRatio = 0.0f;

    public ScalableDialogBuilder(Context ctx, int theme) {
        // Theme 0 selects the app's default dialog theme.
        super(ctx, theme == 0 ? UiHelper.getDialogThemeId() : theme);
        appContext = ctx.getApplicationContext();
    }

    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
        return setAdapterCompat(adapter, listener);
    }

    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        return setCancelableCompat(cancelable);
    }

    @Override
    public AlertDialog.Builder setIcon(int icon) {
        return setIconCompat(icon);
    }

    @Override
    public AlertDialog.Builder setMessage(int message) {
        return setMessageCompat(message);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        return setNegativeButtonCompat(text, listener);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
        return setNeutralButtonCompat(text, listener);
    }

    @Override
    public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        return setOnCancelListenerCompat(listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        return setPositiveButtonCompat(text, listener);
    }

    @Override
    public AlertDialog.Builder setTitle(int title) {
        return setTitleCompat(title);
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        return setViewCompat(view);
    }


    public ScalableDialogBuilder setAdapterCompat(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    public ScalableDialogBuilder setCancelableCompat(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }


    public ScalableDialogBuilder setIconCompat(int icon) {
        // Custom icons off gives the plain resource; custom and tinted gives a tinted drawable;
        // custom but not tinted gives a hue drawable with argument 0.
        if (Prefs.useCustomIcons()) {

            if (Prefs.useTintedIcons()) {

                super.setIcon(DrawableUtils.loadTinted(appContext, icon));
            } else {
                // hue icons
                super.setIcon(HueDrawables.getHueDrawable(appContext, icon, 0));
            }

        } else {

            super.setIcon(icon);
        }
        return this;
    }

    public ScalableDialogBuilder setMessageCompat(int message) {
        super.setMessage(message);
        return this;
    }

    public ScalableDialogBuilder setNegativeButtonCompat(int text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public ScalableDialogBuilder setNeutralButtonCompat(int text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    public ScalableDialogBuilder setOnCancelListenerCompat(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    public ScalableDialogBuilder setPositiveButtonCompat(int text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public ScalableDialogBuilder setTitleCompat(int title) {
        super.setTitle(title);
        return this;
    }

    public ScalableDialogBuilder setViewCompat(View view) {
        super.setView(view);
        // Replaces any padding the view had, using the same margin on all four sides; a 16.5 px
        // dimension becomes 16.
        int padding = (int) view.getResources().getDimension(DimenIds.screen_margin);
        view.setPadding(padding, padding, padding, padding);
        return this;
    }


    /**
     * Alias for setMessage.
     * @param message Something to set its text with.
     * @return         The builder to chain methods with.
     */
    public ScalableDialogBuilder setMessageText(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Alias for setTitle.
     *
     * @param title a character text
     * @return Builder for chaining.
     */
    public ScalableDialogBuilder setTitleText(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Sets the window size from the display's 90% limits and returns true only when both width and
     * height changed. For example, on a 1080 px wide display the limit is 972: widthRatio 0.5
     * gives 486, and with no ratio a 1000 px wide decor view is clamped to 972. The result is
     * false when there is no window.
     */
    public final boolean resizeWindow(Context context, AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            boolean resized = false;

            int oldWidth = window.getDecorView().getWidth();
            int oldHeight = window.getDecorView().getHeight();

            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            final int max_width = (int) (0.90 * dm.widthPixels);
            final int max_height = (int) (0.90 * dm.heightPixels);

            if (widthRatio != 0.0f)
                params.width = (int) (widthRatio * max_width);
            else
            if (oldWidth > max_width)
                params.width = max_width;
            else
                params.width = oldWidth;

            if (heightRatio != 0.0f)
                params.height = (int) (heightRatio * max_height);
            else
            if (oldHeight > max_height)
                params.height = max_height;
            else
                params.height = oldHeight;

            window.setAttributes(params);

            // Changing just one dimension leaves resized false.
            if ((oldWidth != params.width) && (oldHeight != params.height))
                resized = true;
            return resized;
        }
        return false;
    }

    public final void applyWindowLayout(Context context, AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Resets to wrap content, so the listener sizes the window from the decor view's
            // natural size after its first layout.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this, context, dialog));
        }
    }

    /**
     * Builds, shows and styles the dialog; show_keyboard also forces the soft keyboard visible.
     * Soft-input mode is set before show. The panel lookups come after show, since show() is what
     * creates the dialog's content views.
     */
    public AlertDialog buildStyledDialog(boolean show_keyboard) {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            if (show_keyboard)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            else
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        dialog.show();
        UiHelper.applyDialogTheme(appContext, dialog);

        // get dialog layout
        try {
            // If the platform has no "parentPanel" id, the lookup finds nothing and only the decor
            // background is replaced.
            int common_id = appContext.getResources().getIdentifier("parentPanel", "id", "android");
            window = dialog.getWindow();
            if (window != null) {
                View myWrapperView = window.getDecorView();
                if (myWrapperView != null) {
                    // set the dialog background and clear the panel backgrounds
                    int drawableID = Prefs.isLightTheme() ? DrawableIds.at_dialog_background_light : DrawableIds.at_dialog_background_dark;
                    myWrapperView.setBackgroundResource(drawableID);
                    View parentPanel = myWrapperView.findViewById(common_id);
                    if (parentPanel != null) {
                        DrawableUtils.setBackgroundCompat(parentPanel, null);
                        parentPanel.setBackgroundColor(Color.TRANSPARENT);
                        if (parentPanel instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup) parentPanel;
                            int children = vg.getChildCount();
                            for (int i = 0; i < children; i++) {
                                View child = vg.getChildAt(i);
                                DrawableUtils.setBackgroundCompat(child, null);
                                child.setBackgroundColor(0);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            /* let the system handle it */
        }


        // scale the popup dialog to fit the screen
        applyWindowLayout(appContext, dialog);

        // remove the lines between elements
        ListView lv = dialog.getListView();
        // A list view exists only for dialogs built with items or an adapter.
        if (lv != null) {
            lv.setDivider(null);
            lv.setDividerHeight(0);
        }
        return dialog;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // Routed through the text alias so both names take the same path.
        setMessageText(message);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        setTitleText(title);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @SuppressWarnings("unused")
    public ScalableDialogBuilder setRatio(float ratio) {
        return this;
    }

    @Override
    @TargetApi(21)
    public AlertDialog.Builder setView(int layoutResID) {
        // Inflated with a null root, so the layout's root layout_ attributes are ignored.
        super.setView(LayoutInflater.from(appContext).inflate(layoutResID, null, false));
        return this;
    }

    /*
     * helper methods for calls from internal classes
     */
    public static boolean resizeWindowFor(ScalableDialogBuilder dialogBuilder, Context context, AlertDialog dialog) {
        return dialogBuilder.resizeWindow(context, dialog);
    }

    public static float getHeightRatio(ScalableDialogBuilder builder) {
        return builder.heightRatio;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialogObject = buildStyledDialog(false);
        // Main-button style 0 uses the accent color, any other style uses the primary text color.
        // Each button is null-checked because a dialog may lack it.
        int textColor = UiHelper.getMainButtonsStyle(appContext) == 0 ? Prefs.getAccentColor() : UiHelper.getTextColorPrimary();
        if (dialogObject.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
            dialogObject.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
        if (dialogObject.getButton(DialogInterface.BUTTON_POSITIVE) != null)
            dialogObject.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
        if (dialogObject.getButton(DialogInterface.BUTTON_NEUTRAL) != null)
            dialogObject.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(textColor);
        return dialogObject;
    }

}

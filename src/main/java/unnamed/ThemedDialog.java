/*
 * AppCompatDialog base that applies UiHelper's dialog theme when built and again before each
 * content view is inflated or set. Every setContentView overload ends in the two-argument one.
 * That method hands the view to the delegate and pads it. Unless decorated is true, it then themes
 * the content and title, and the icons too if preferences allow. onCreateOptionsMenu returns
 * false, so no options menu is shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;


public class ThemedDialog extends AppCompatDialog {
    public Activity activity = null;
    /**
     * When true, setContentView skips all theming; nothing in this class sets it.
     */
    public boolean decorated = false;

    public ThemedDialog(Activity context) {
        super(context, UiHelper.getDialogThemeId());
        activity = context;
    }

    @Override
    public void setContentView(int id) {
        Context ctx = getContext();
        ctx.setTheme(UiHelper.getDialogThemeId());
        // Inflated with no parent, so layout params from the root tag are dropped and the
        // one-argument delegate path is taken.
        View v = LayoutInflater.from(ctx).inflate(id, null, false);
        setContentView(v, null);
    }

    @Override
    public void setTitle(int id) {
        Context ctx = getContext();
        super.setTitle(ctx.getString(id));
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(@NonNull View view) {
        setContentView(view, null);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams layoutParams) {
        Context ctx = getContext();
        ctx.setTheme(UiHelper.getDialogThemeId());
        if (layoutParams == null)
            getDelegate().setContentView(view);
        else
            getDelegate().setContentView(view, layoutParams);
        // setPadding takes pixels, so this is 4 px on every side whatever the density.
        view.setPadding(4, 4, 4, 4);

        // Apply theme to content and title unless already decorated
        if (!decorated) {
            try {
                if (view instanceof ViewGroup)
                    UiHelper.applyTheme(activity, (ViewGroup)view);
                UiHelper.applyDialogTitleTheme(activity, this);
            }
            catch (Exception e) {

            }
            if (Prefs.useThemedIcons()) {
                UiHelper.applyDialogIcons(this, getTintStates());
            }
        }
    }

    /**
     * Null here; subclasses can override it to pass tint states to applyDialogIcons.
     */
    public int[][] getTintStates() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        return false;
    }
}

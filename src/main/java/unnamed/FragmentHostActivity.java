/*
 * Activity that picks a dialog theme and then fills its window with an empty LinearLayout. On
 * pause and resume it clears or reruns the search of its fragment when that fragment is an
 * AppListFragment2.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * A generic fragment holder context
 */
@SuppressLint({"Registered", "InlinedApi"})
public class FragmentHostActivity extends BaseActivity2 {
    public Fragment fragment;
    public boolean darkTheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window, or it does not apply.
        // With darkTheme left false, the no-title theme is used.
        if (darkTheme)
            setTheme(UiHelper.getDialogThemeId());
        else
            setTheme(UiHelper.getNoTitleDialogThemeId());

        super.onCreate(savedInstanceState);

        // fill everything
        final LinearLayout layout = new LinearLayout(this);
        layout.setId(ViewIds.content_view);
        setContentView(layout);

        // The params exist only once setContentView has attached the layout, and they are still
        // null-checked.
        final ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null fragment fails instanceof, so nothing is called in that case.
        if (fragment instanceof AppListFragment2) {
            ((AppListFragment2) fragment).clearSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragment instanceof AppListFragment2) {
            ((AppListFragment2) fragment).updateQuery();
        }
    }
}

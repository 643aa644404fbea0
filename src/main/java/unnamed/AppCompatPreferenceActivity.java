/*
 * Routes a PreferenceActivity's content views, menu inflater, title and lifecycle callbacks
 * through one AppCompatDelegate, so the preference screen can use AppCompat widgets and a support
 * ActionBar. getDelegate creates that delegate on first use, and every override reaches it through
 * that method. onCreate feeds the delegate before calling super. The post-create, resume, stop,
 * destroy, configuration and title callbacks call super first and then the delegate.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Public and non-final. getDelegate only creates a delegate while this is null, so any value
     * stored here becomes the one that all overrides use.
     */
    public AppCompatDelegate delegate;

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(v, params);
    }

    /**
     * Support library version of {@link PreferenceActivity#getActionBar}.
     * <p>
     * Retrieve a reference to this activity's ActionBar.
     *
     * @return The Activity's ActionBar, or null if it does not have one.
     */
    public ActionBar getActionBarCompat() {
        return getDelegate().getSupportActionBar();
    }

    public final AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // The null callback means the delegate reports no action mode events back to this
            // activity.
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory has to be on the inflater before super.onCreate, because views inflated
        // before it is in place are not replaced with their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Only the title reaches the delegate; the color argument goes to super alone.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}

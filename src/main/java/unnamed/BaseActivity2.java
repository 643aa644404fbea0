/*
 * Base for the app's activities. It reapplies the saved language on create, on a configuration
 * change and before inflating a layout. It themes each content view, tints the action bar on
 * resume, and reports start, stop and destroy to ActivityTracker. Activity results pass through
 * the static handleResult, and permission results go to FileFactory with the callback from
 * setCallback. Subclasses customise the behaviour through applyConfiguration, getButtonIcons and
 * onReady.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import lib3c.lib3c_2;

/**
 * Base activity class
 */
public abstract class BaseActivity2 extends AppCompatActivity implements BaseActivity3, ButtonIconProvider {
    public float density = 1.0f;
	public float scaleFactor = 0.0f;
    public boolean pendingRestart = false;
	/**
	 * May be null if setCallback was never called; it is passed on unchanged to FileFactory when a
	 * permission request returns.
	 */
	public ResultListener callback;

	@Override
	public void setCallback(ResultListener callback) {
		this.callback = callback;
	}

	@Override
	/** Handle results */
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleResult(this, requestCode, resultCode, data);
	}

	/** Routes a result; the settings screens (PrefsActivity) route theirs here too */
	static void handleResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
		// Request 10001 reaches FileFactory only when data is present; a 10001 result with null
		// data falls through to PurchaseManager like any other code.
		if (requestCode == 10001 && data != null)
			FileFactory.handleDocumentResult(activity, resultCode, data);
		else {
			boolean thanks = PurchaseManager.handleActivityResult(activity, requestCode, resultCode, data);
			// No dialog is opened on an activity that is already finishing.
			if (thanks && !activity.isFinishing()) {
				new ConfirmDialog(activity, UiResourceIds.thank_you, null, false, false);
			}
		}
	}

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
		// The locale goes first because a configuration change can reset it; this method is final,
		// so subclasses react in applyConfiguration.
		UiHelper.setLocale(this, Prefs.getLanguage(this));
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
	}

    public void applyConfiguration(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lib3c_2.setUiProcess(true);

        UiHelper.setLocale(this, Prefs.getLanguage(this));

        Intent intent = getIntent();
        if (intent != null) {
            UiHelper.currentWidgetId = intent.getIntExtra("ccc71.at.current_widget_id", UiHelper.currentWidgetId);
        }

        UiHelper.startActivityTask(this);
		super.onCreate(savedInstanceState);

		this.scaleFactor = Prefs.getScaleFactor();
		// Pixels per dp; for example 2.0 turns a 10 dp margin into 20 px.
		this.density = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onDestroy() {
		PurchaseManager.reset();
		ActivityTracker.removeStopped(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without an action bar the menu key is consumed here, so it triggers nothing.
		if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null) return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null) return true;
		// Exceptions from the framework's key handling are swallowed and the key is reported as
		// unhandled.
		try {
			return super.onKeyUp(keyCode, event);
		} catch (Exception e) {
		}
		return false;
	}
	
    @Override
    public void onPause() {
    	super.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		FileFactory.handlePermissionResult(this, grantResults, permissions, callback);
	}

	@Override
	public void onResume() {
		super.onResume();
        
		ActionBar actionBar = getSupportActionBar();
		// Reading the colour on each resume lets a colour changed in settings show when the user
		// returns.
		if (actionBar != null)
			actionBar.setBackgroundDrawable(new ColorDrawable(Prefs.getBackgroundColor()));
	}

	/**
	 * Skipping super also leaves view and fragment state unsaved, so a recreated activity starts
	 * from its layout defaults.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Instance state is intentionally not saved
	}

	@Override
	public void onStart() {
		// keep track of which are loaded
		ActivityTracker.addActivity(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityTracker.moveToStopped(this);
	}

	@Override
	public void onReady() {
        // Nothing special
    }

    @Override
	public String getHelpUrl() {
    	return "http://www.appsite.example/android/?q=node/456";
    }
    
	public int[][] getButtonIcons() {
    	return null;
    }
    
	/**
	 * Set content view and apply formatting
	 * 
	 * @param layoutResID
	 *            the layout to set
	 */
	@Override
	public void setContentView(int layoutResID) {
		UiHelper.setLocale(this, Prefs.getLanguage(this));

		// A null parent means the root's layout_ attributes are ignored; passing the view on gives
		// both overloads the same theming path.
		View contentView = this.getLayoutInflater().inflate(layoutResID, null, false);
		this.setContentView(contentView);
	}

	/**
	 * Set content view and apply formatting
	 * 
	 * @param contentView
	 *            the layout to set
	 */
	@Override
	public void setContentView(View contentView) {
		// Uses the AppCompat delegate because calling this.setContentView here would recurse into
		// this method.
		getDelegate().setContentView(contentView);
		
		ViewGroup layoutMain = findViewById(ViewIds.layoutMain);
		UiHelper.applyTheme(this, layoutMain);
		
		// apply formatting and scaling
		if (Prefs.useIconButtons()) {
			int[][] layoutIds = getButtonIcons();
			UiHelper.applyActivityIcons(this, layoutIds);
		}
	}
}

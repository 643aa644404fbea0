/*
 * Hosts the auto-kill configuration screen: it sets the layout, then creates an AppListFragment
 * with no arguments and adds it to the configuration container.
 */
package lib3c.app.task_manager.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.AppListFragment;
import unnamed.BaseDrawerActivity;
import unnamed.LayoutIds3;
import unnamed.ViewIds3;

public class auto_kill extends BaseDrawerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutIds3.at_auto_kill_config);

        AppListFragment config = (AppListFragment) Fragment.instantiate(this, AppListFragment.class.getName(), null);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // so the fragment can be missing after a later restore.
        getSupportFragmentManager().beginTransaction().add(ViewIds3.configuration, config).commitAllowingStateLoss();
    }
}

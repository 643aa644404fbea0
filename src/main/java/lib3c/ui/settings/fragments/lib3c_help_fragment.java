/*
 * Builds the support screen. It attaches click handlers that rate the app, open donation or
 * purchase dialogs, show version info, send a support request or collect debug info. Some entries
 * are removed up front: donate when donations are disabled, in-app when the signature is valid and
 * the user is premium or when no product ids exist, and debug when FileFactory.currentShell is
 * set. An "inapp" argument opens the purchase dialog 500 ms after creation.
 */
package lib3c.ui.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import lib3c.ui.settings.activities.lib3c_versioning;

import unnamed.AppResourceIds;
import unnamed.FileFactory;
import unnamed.DebugInfoTask;
import unnamed.DonateDialog;
import unnamed.InAppDialog;
import unnamed.PrefsActivity;
import unnamed.PurchaseManager;
import unnamed.SignatureVerifier;
import unnamed.StringResIds;
import unnamed.SupportRequestTask;
import unnamed.SupportRequestType;
import unnamed.UiHelper;

public class lib3c_help_fragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(StringResIds.at_hcs_support);

        PrefsActivity activity = (PrefsActivity) getActivity();
        // When the fragment is detached, all wiring is skipped, but the "inapp" argument below is
        // still checked.
        if (activity != null) {
            PreferenceScreen root = getPreferenceScreen();

            Preference pref = root.findPreference("support_rate");
            pref.setOnPreferenceClickListener(preference -> {
                String rateAppURL = getString(AppResourceIds.text_rate_app_url);
                UiHelper.openUrl(getActivity(), rateAppURL);
                // Each click handler returns false after doing its own work.
                return false;
            });

            final Preference donatePref = root.findPreference("support_donate");
            if (!UiHelper.getInAppsProvider().isDonationEnabled())
            {
                root.removePreference(donatePref);
            }
            else
            {
                donatePref.setOnPreferenceClickListener(preference -> {
                    DonateDialog dialog = new DonateDialog(getActivity());
                    dialog.show();
                    return false;
                });
            }

            final Preference inappPref = root.findPreference("support_inapp");
            // Both conditions must hold, a valid signature and premium status, for the purchase
            // entry to be removed.
            if (SignatureVerifier.isSignatureValid(getActivity()) && PurchaseManager.isPremium(getActivity()))
            {
                root.removePreference(inappPref);
            }
            else
            {
                inappPref.setOnPreferenceClickListener(preference -> {
                    InAppDialog dialog = new InAppDialog(getActivity());
                    dialog.show();
                    return false;
                });
            }
            // An empty product list removes the entry even if a click listener was attached above.
            if (UiHelper.getInAppsProvider().getProductIds().length == 0)
                root.removePreference(inappPref);

            pref = root.findPreference("support_version");
            pref.setOnPreferenceClickListener(preference -> {
                Intent si = new Intent(getActivity(), lib3c_versioning.class);
                si.putExtra("show_donate", false);
                // Starts the versioning activity in a new task, with the donate option turned off
                // through the extra.
                si.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(si);
                return false;
            });

            pref = root.findPreference("support_request");
            pref.setOnPreferenceClickListener(preference -> {
                Context mContext = getActivity();
                // Runs with executeParallel, using the same context for the preparation message
                // and for the request.
                new SupportRequestTask(mContext, mContext.getString(AppResourceIds.text_preparing), SupportRequestType.sms, mContext).executeParallel();
                return false;
            });

            final Preference debugPref = root.findPreference("support_debug");
            debugPref.setOnPreferenceClickListener(preference -> {
                // Creates the debug task and then removes the preference, so it is offered only
                // once per screen.
                new DebugInfoTask(lib3c_help_fragment.this);
                root.removePreference(debugPref);
                return false;
            });

            // When a shell is already present, the debug entry is removed as soon as the screen is
            // created.
            if (FileFactory.currentShell != null)
                root.removePreference(debugPref);
        }

        Bundle args = getArguments();
        if ((args != null) && args.getBoolean("inapp")) {
            (new Handler()).postDelayed(() -> {
                InAppDialog dialog = new InAppDialog(getActivity());
                dialog.show();
            }, 500);
        }
    }
}

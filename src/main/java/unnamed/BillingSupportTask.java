/*
 * Runs two billing support checks on the service from BillingHelper, one for "inapp" and one for
 * "subs", and stores each returned code in a field. onPostExecute then turns those codes into the
 * subscriptions flag on owner.helper, the setupDone flag and a BillingResult for
 * owner.setupListener. A code of 0 means supported. Any other value counts as a failure, including
 * the -1000 left in place when a call never returned.
 */
package unnamed;

/**
 * Checks whether in-app billing and subscriptions are supported.
 */
public class BillingSupportTask extends TaskRunner {
    public final BillingServiceConnection owner;
    /**
     * Stays -1000 if the call throws before assigning, and onPostExecute then treats it as
     * unsupported.
     */
    public int inAppResult = -1000;
    public int subsResult = -1000;
	public final String packageName;

    public BillingSupportTask(BillingServiceConnection owner, String packageName) {
        super(10);
        this.owner = owner;
		this.packageName = packageName;
    }

	@Override
    public Object doInBackground(Object[] params) {
        try {
            inAppResult = BillingHelper.getService(owner.helper).checkBillingSupport(3, packageName, "inapp");
            // Skipped if the in-app check throws, so subsResult keeps -1000 in that case.
            subsResult = BillingHelper.getService(owner.helper).checkBillingSupport(3, packageName, "subs");
        }
        catch (Exception e) {
            owner.helper.logError("In-app billing support exception for " + packageName + ": " + e.getMessage());

            if (owner.setupListener != null) {
                // The -1001 code marks a thrown exception, kept apart from the codes the service
                // itself returns.
                owner.setupListener.onSetupFinished(new BillingResult(
                        -1001,
                        "RemoteException while setting up in-app billing."));
            }
        }

        return null;
    }

    @Override
	public void onPostExecute(Object result) {
        // prepare our results for the listener
        if (inAppResult != 0)
        {
            if (owner.setupListener != null)
                owner.setupListener.onSetupFinished(new BillingResult(inAppResult,
                               "Error checking for billing v3 support."));

            // if in-app purchases aren't supported, neither are subscriptions.
            BillingHelper.setSubscriptionsSupported(owner.helper,(false));
        }
        else
        {
            owner.helper.logDebug("In-app billing version 3 supported for " + packageName);

            // subscriptions
            if (subsResult == 0)
            {
                owner.helper.logDebug("In-app Subscriptions AVAILABLE.");
                BillingHelper.setSubscriptionsSupported(owner.helper,(true));
            }
            else
            {
                owner.helper.logDebug("In-app Subscriptions NOT AVAILABLE. Response: " + subsResult);
            }

            // Set even when subscriptions are unavailable, because only the in-app result decides
            // whether setup succeeded.
            owner.helper.setupDone = (true);
            if (owner.setupListener != null)
                owner.setupListener.onSetupFinished(new BillingResult(0,
                        "In-app Setup successful."));
        }
	}
}

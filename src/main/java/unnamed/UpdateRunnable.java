/*
 * When run, sends an error for the owner's request through its checker and then removes that
 * request; the checker passed to the constructor is not kept.
 */
package unnamed;

public class UpdateRunnable implements Runnable {

    public final LicenseChecker.PendingRequest owner;

    public UpdateRunnable(LicenseChecker.PendingRequest pendingRequest, LicenseChecker checker) {
        owner = pendingRequest;
    }

    @Override
    public void run() {

        LicenseChecker.sendError(owner.checker, LicenseChecker.PendingRequest.getRequest(owner));
        LicenseChecker.removeRequest(owner.checker, LicenseChecker.PendingRequest.getRequest(owner));
    }
}

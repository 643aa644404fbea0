/*
 * Runnable that finishes a license request later, and only while the owner's request is still
 * pending on its checker.
 */
package unnamed;

import unnamed.LicenseChecker.PendingRequest;

public class DeferredAction implements Runnable {
    public final int position;
    public final String path;
    public final String target;
    public final PendingRequest owner;

    public DeferredAction(PendingRequest owner, int position, final String path, final String target) {
        this.owner = owner;
        this.position = position;
        this.path = path;
        this.target = target;
    }

    @Override
    public void run() {
        // After the request has been removed, this check turns any repeated run into a no-op; the
        // timeout is cancelled before verification.
        if (LicenseChecker.getPendingRequests(owner.checker).contains(PendingRequest.getRequest(owner))) {
            PendingRequest.cancelTimeout(owner);
            PendingRequest.getRequest(owner).verifyResponse(LicenseChecker.getPublicKey(owner.checker), position, path, target);
            LicenseChecker.removeRequest(owner.checker, PendingRequest.getRequest(owner));
        }
    }
}

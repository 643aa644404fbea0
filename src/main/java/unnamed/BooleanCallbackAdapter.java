package unnamed;

public class BooleanCallbackAdapter extends ResultListener {

    public final AppActionDialog owner;

    /**
     * Instantiates a new Boolean callback adapter.
     *
     * @param owner the owner
     */
    public BooleanCallbackAdapter(AppActionDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResult(boolean aValue) {
        // A false result is ignored. A true one passes the owner's current pid back through
        // setPid.
        if (aValue) {
            AppActionDialog.setPid(owner, AppActionDialog.getPid(owner));
        }
    }
}

package unnamed;

public class ToggleListener extends ResultListener
{
    public final AppActionDialog parent;

    public ToggleListener(final AppActionDialog parent)
    {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean result)
    {
        // Only a true result (the pid was found) opens the log for the dialog's pid.
        if (result)
            AppActionDialog.showLog(parent, AppActionDialog.getPid(parent));
    }
}

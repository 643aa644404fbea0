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
        // Only a true result refreshes the dialog with its own current pid.
        if (result)
            AppActionDialog.updatePid(parent, AppActionDialog.getPid(parent));
    }
}

/*
 * Deletes, on a background thread, the file whose name sits at a given position in the activity's
 * name list.
 */
package unnamed;

import java.io.File;

import lib3c.notifications.activities.lib3c_download_packs;

public class DeletePackTask extends BackgroundThread
{
    public final lib3c_download_packs activity;
    public final int index;

    public DeletePackTask(lib3c_download_packs activity, int index)
    {
        // Handed over as the payload: the thread starts before this constructor's body runs.
        super(new Object[] { activity, index });
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void runThread()
    {
        Object[] args = (Object[]) payload;
        // Reads both values from the payload, not the fields; & 0xFFFF keeps the index's low 16
        // bits, so 65537 selects entry 1.
        String file = lib3c_download_packs.getNames((lib3c_download_packs) args[0]).get((Integer) args[1] & 0xFFFF);
        if (file != null)
            new File(file).delete();
    }
}

/*
 * Resets a seek bar's state in the background. When that finishes, it clears the bar's echo flag
 * and sets the bar to the target value. If the bar has a value-changed listener, that listener
 * then re-reads the color from all bars.
 */
package unnamed;

import lib3c.ui.widgets.lib3c_seek_value_bar;

public class SeekBarValueTask extends TaskRunner {
    public final lib3c_seek_value_bar bar;
    public final int targetValue;
    public int currentValue;

    public SeekBarValueTask(lib3c_seek_value_bar bar, int newValue) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.bar = bar;
        targetValue = newValue;
    }

    @Override
    public Object doInBackground(Object[] params) {
        lib3c_seek_value_bar.clearState(bar);
        currentValue = targetValue;
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        lib3c_seek_value_bar.echoFlag(bar, false);

        if (currentValue != targetValue)
            bar.setValue(currentValue);
        else
            bar.setValue(targetValue);

        // The listener must be a ColorPickerDialog; any other type throws ClassCastException on
        // the next line.
        if (lib3c_seek_value_bar.getValueChangedListener(bar) != null)
            ((ColorPickerDialog) lib3c_seek_value_bar.getValueChangedListener(bar)).readColorFromBars();
    }

}

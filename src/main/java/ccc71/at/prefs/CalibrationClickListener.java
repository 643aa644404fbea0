/*
 * Handles a button of a calibration dialog. It reads the two range fields from the dialog's view
 * group into a two-element array, minimum first, then forwards the click to the wrapped listener
 * if one was given.
 */
package ccc71.at.prefs;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import ccc71.pmw2.pro.R;
import ccc71.utils.widgets.ccc71_switch_button;

final class CalibrationClickListener
  implements DialogInterface.OnClickListener
{
  final at_settings settings;
  final ViewGroup group;
  final DialogInterface.OnClickListener listener;

  CalibrationClickListener(at_settings settings, ViewGroup group, DialogInterface.OnClickListener listener) {
    this.settings = settings;
    this.group = group;
    this.listener = listener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Index 0 holds the minimum and index 1 the maximum; both start at 0.
    int[] ivalues = new int[2];
    // With the calibration switch checked, the manual range fields are not read and both values
    // stay 0.
    if (((ccc71_switch_button) this.group.findViewById(R.id.cb_use_calibration)).isChecked()) {
      ivalues[1] = (ivalues[0] = 0);
      
    } else {
      EditText voltage = (EditText) this.group.findViewById(R.id.range_min_mv);
      try {
        // Text that is not a valid integer, empty text included, is ignored and leaves that entry
        // at 0.
        int low = Integer.parseInt(voltage.getText().toString());
        ivalues[0] = low;
      }
      catch (Exception k) {
      }
      voltage = (EditText) this.group.findViewById(R.id.range_max_mv);
      try {
        int high = Integer.parseInt(voltage.getText().toString());
        ivalues[1] = high;
      } catch (Exception k) {
      }
    }
    // The wrapped listener is called whichever branch ran, after the fields are read.
    if (this.listener != null) {
      this.listener.onClick(paramDialogInterface, paramInt);
    }
  }
}

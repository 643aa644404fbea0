/*
 * Checks off the main thread whether at_service is running. If it is not, onPostExecute starts it;
 * if it is, a ServiceRestartTask is created for it. The fields set in doInBackground carry the
 * context and the result over to onPostExecute.
 */
package ccc71.at.prefs;

import android.content.Context;

import ccc71.at.services.at_service;
import ccc71.utils.android.BackgroundTask;

final class ServiceToggleTask extends BackgroundTask
{
  boolean startNeeded;
  Context ctx;
  final at_settings settings;
  
  ServiceToggleTask(at_settings settings) {
    this.settings = settings;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The argument array must itself be a Context[] for this cast, and its first element is the
    // context used in both steps.
    Context[] arrayOfContext = (Context[])paramArrayOfObject;
    ctx = arrayOfContext[0];
    startNeeded = (!at_service.isRunning(arrayOfContext[0]));
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    if (startNeeded) {
      at_service.start(ctx);
    } else {
      new ServiceRestartTask(this);
    }
  }
}

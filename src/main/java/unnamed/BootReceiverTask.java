/*
 * Runs on a background thread when a broadcast arrives. For a boot-completed intent, it starts the
 * logcat service if that service reports it is needed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import lib3c.controls.xposed.lib3c_logcat_receiver;
import lib3c.controls.xposed.lib3c_logcat_service;

public class BootReceiverTask extends BackgroundThread
{
   public final Intent intent;
   public final Context context;

   public BootReceiverTask(lib3c_logcat_receiver caller, int priority, Intent intent, Context context)
   {
      // The thread starts in the superclass constructor, so its data goes in as the payload.
      super(priority, new Object[] { intent, context });

      this.intent = intent;
      this.context = context;
   }

   @Override
   public void runThread()
   {
      // The indexes follow the payload array built in the constructor: intent first, context
      // second.
      Intent intent = (Intent) ((Object[]) payload)[0];
      Context context = (Context) ((Object[]) payload)[1];
      if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
      {
         /* try to start logcat service */
         lib3c_logcat_service logcat_service = new lib3c_logcat_service();
         // The service is started only when service_needed says so; other broadcast actions do
         // nothing.
         if (logcat_service.service_needed(context))
         {
            Intent serviceIntent = new Intent(context, lib3c_logcat_service.class);
            AppUtils.startServiceSafely(context, serviceIntent);
         }
      }
   }
}

/*
 * Bound service that answers a request message with what == 1 by serialising the system's battery
 * statistics and streaming them back to the caller's replyTo Messenger. ReplyHandler writes
 * BatteryStatsImpl into a Parcel through reflection and marshals it to bytes. It then sends a type
 * 2 reply carrying the total size, followed by type 3 replies of at most 1024 bytes each, in
 * order. A type 4 reply is sent when the statistics cannot be gathered or a send fails. The
 * Messenger is created on the first bind and dropped on unbind, which also stops the service.
 */
package lib3c.battery;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

import unnamed.BatteryStatsReader;

/**
 * Service gathering the battery stats and sending them back to the client in chunks.
 */
@SuppressLint("Registered")
public class at_gather_stats extends Service {
    /**
     * Created lazily in onBind and cleared in onUnbind, so each new bind after an unbind gets a
     * fresh handler.
     */
    public Messenger replyMessenger;

    // The reply handler contains the reply state machine
    private static class ReplyHandler extends Handler {
        public Context appContext;

        public ReplyHandler(Context context) {
            appContext = context.getApplicationContext();
        }

        /**
         * If this send also fails, the failure is only logged and the client gets no further
         * reply.
         */
        public final void sendFailureReply(Message request) {
            // Notify the client of the failure with a reply of type 4
            Message reply = obtainMessage();
            reply.what = 4;
            try {
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.e("3c.stats", "Failed to send failure information", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                // Gather statistics into a parcel through reflection
                Parcel parcel = null;
                BatteryStatsReader helper = new BatteryStatsReader(appContext, -1L);
                // Stats are refreshed once if the reader starts without them; if they are still
                // null, no parcel is made and the client gets a failure reply.
                if (helper.stats == null) helper.refresh();
                if (helper.stats != null) {
                    try {
                        // writeToParcel(Parcel, int) is looked up on BatteryStatsImpl through the
                        // app's class loader and called with flags 0. Any exception recycles the
                        // parcel and leaves it null, so the failure reply follows.
                        Method writeToParcel = helper.appContext.getClassLoader()
                                .loadClass("com.android.internal.os.BatteryStatsImpl")
                                .getMethod("writeToParcel", Parcel.class, int.class);
                        parcel = Parcel.obtain();
                        writeToParcel.invoke(helper.stats, parcel, 0);
                    } catch (Exception e) {
                        Log.e("3c.stats", "Failed to save battery stats references", e);
                        if (parcel != null) parcel.recycle();
                        parcel = null;
                    }
                }

                // Sends the stats in chunks
                Bundle data = new Bundle();

                // Initial reply with the total size
                byte[] bytes = null;
                if (parcel != null) {
                    bytes = parcel.marshall();
                    Log.v("3c.stats", "Preparing reply size:" + bytes.length);
                    data.putByteArray("stats", bytes);
                    parcel.recycle();
                } else {
                    Log.e("3c.stats", "Could not gather statistics");
                }
                boolean success = false;
                // The client learns the total size first so it can tell when the type 3 chunks are
                // complete.
                if (bytes != null) {
                    int size = bytes.length;
                    Message reply = obtainMessage();
                    Bundle replyData = new Bundle();
                    replyData.putInt("size", size);
                    reply.setData(replyData);
                    reply.what = 2;
                    try {
                        msg.replyTo.send(reply);
                        success = true;
                    } catch (RemoteException e) {
                        Log.e("3c.stats", "Failed to send reply chunk size", e);
                    }

                    // Follow up with one reply per chunk (if initial reply succeeded)
                    int offset = 0;
                    int remaining = bytes.length;
                    // For 2500 bytes, the chunks are 1024, 1024 and 452 at offsets 0, 1024 and
                    // 2048. The offset then reaches 3072 and the loop ends. A failed size reply
                    // skips the loop entirely.
                    while (success && offset < bytes.length) {
                        // Get the next chunk to transfer
                        int chunk = remaining;
                        if (chunk > 1024) chunk = 1024;
                        byte[] block = new byte[chunk];
                        System.arraycopy(bytes, offset, block, 0, chunk);

                        // Reply with the chunk
                        reply = obtainMessage();
                        replyData = new Bundle();
                        replyData.putByteArray("chunk", block);
                        reply.setData(replyData);
                        reply.what = 3;
                        try {
                            msg.replyTo.send(reply);
                        } catch (RemoteException e) {
                            // The loop stops after this chunk, so the client may receive the size
                            // and some chunks before the type 4 failure reply.
                            Log.e("3c.stats", "Failed to send reply chunk " + offset, e);
                            success = false;
                        }

                        // Adjust remaining and offset for next block
                        offset += 1024;
                        remaining -= 1024;
                    }

                    if (!success) sendFailureReply(msg);
                } else {
                    sendFailureReply(msg);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (replyMessenger == null) {
            replyMessenger = new Messenger(new ReplyHandler(this));
        }
        return replyMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called later; the next client binding goes through
        // onBind and gets a new Messenger.
        replyMessenger = null;
        stopSelf();
        return false;
    }
}

package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import unnamed.ReceiverCallback;

public class ui_service extends Service {

    /**
     * Method to create the callback handler
     *
     * @param intent used to bind service
     * @return a new binder for the client
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every onBind call builds a new ReceiverCallback, so no binder instance is shared between
        // calls.
        return new ReceiverCallback();
    }
}

/*
 * Parcelable.Creator for the support ResultReceiver that passes unparceling to
 * ResultReceiver.CREATOR and builds plain typed arrays for newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverCreator implements Parcelable.Creator<ResultReceiver> {
    @Override
    public ResultReceiver createFromParcel(final Parcel parcel) {
        return ResultReceiver.CREATOR.createFromParcel(parcel);
    }

    @Override
    public ResultReceiver[] newArray(final int size) {
        return new ResultReceiver[size];
    }
}

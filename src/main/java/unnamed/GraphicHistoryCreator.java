/*
 * Parcelable creator that rebuilds lib3c_graphic_history objects from a Parcel and allocates typed
 * arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import lib3c.services.data.lib3c_graphic_history;

public final class GraphicHistoryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new lib3c_graphic_history(in);
    }
    @Override
    public Object[] newArray(int size) {
        return new lib3c_graphic_history[size];
    }
}

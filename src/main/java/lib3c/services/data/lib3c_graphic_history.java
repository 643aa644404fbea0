/*
 * Holds a list of two-int points and writes them to a Parcel as consecutive int pairs with no
 * length prefix. The Parcel constructor reads pairs back until the parcel has no data left.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.GraphicHistoryCreator;

public class lib3c_graphic_history implements Parcelable {
    public ArrayList<int[]> points;
    
    public lib3c_graphic_history() {
        // Init local data
        points = new ArrayList<>();
    }
    
    /**
     * No count is written, so this reader treats everything from the current position to the end
     * of the parcel as this object's data. For points {1,2},{3,4} the writer emits 1,2,3,4 and
     * this loop rebuilds two pairs.
     */
    public lib3c_graphic_history(android.os.Parcel in) {
        // Init local data
        points = new ArrayList<>();

        // Read data from the parcel into this object
        while (in.dataAvail() > 0) {
            int[] point = new int[2];
            point[0] = in.readInt();
            point[1] = in.readInt();
            points.add(point);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        for (int[] point : points) {
            out.writeInt(point[0]);
            out.writeInt(point[1]);
        }
    }
    
    public static final Parcelable.Creator<lib3c_graphic_history> CREATOR = new GraphicHistoryCreator();
}

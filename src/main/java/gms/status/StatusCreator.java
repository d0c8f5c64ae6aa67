/*
 * Rebuilds a Status from a Parcel by looping over tagged fields up to the end position from
 * o3.b_2.n. By field id it fills the version code, status code, message, PendingIntent and k3.b_2
 * result, calls o3.b_2.g with the end, and passes the values to the Status constructor. Fields
 * that are not present keep 0 or null.
 */
package gms.status;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * Implementation of {@link Parcelable.Creator} interface for the
 * {@link Status}.  Unmarshalls the object from a Parcel.
 */
public final class StatusCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = o3.b_2.n(parcel);
        int versionCode = 0;
        int statusCode = 0;
        String statusMessage = null;
        PendingIntent intent = null;
        k3.b_2 result = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of each header select the field. For example, a header whose
            // low 16 bits equal 1000 sets versionCode, and any unlisted id goes to o3.b_2.m with
            // its header.
            switch((char) header) {
                case 1: {
                    statusCode = o3.b_2.j(parcel, header);
                    break;
                }
                case 2: {
                    statusMessage = o3.b_2.c(parcel, header);
                    break;
                }
                case 3: {
                    intent = o3.b_2.b(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 4: {
                    result = o3.b_2.b(parcel, header, k3.b_2.CREATOR);
                    break;
                }
                case 1000: {
                    versionCode = o3.b_2.j(parcel, header);
                    break;
                }
                default: {
                    o3.b_2.m(parcel, header);
                    break;
                }
            }
        }
        o3.b_2.g(parcel, end);
        return new Status(versionCode, statusCode, statusMessage, intent, result);
    }

    @Override
    public Object[] newArray(int size) {
        return new Status[size];
    }
}

/*
 * Rebuilds a Scope from a Parcel by reading tagged fields up to the end position from o3.b_2.n,
 * then constructs the Scope. Field 1 supplies the int version and field 2 the string; absent
 * fields stay 0 and null.
 */
package gms.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Implementation of {@link Parcelable.Creator} interface for the
 * {@link Scope}. Unmarshalls the object from a Parcel.
 */
public final class ScopeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        int scopeversion = 0;
        int end = o3.b_2.n(parcel);
        String scopeuri = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id. Every id other than 1
            // or 2 falls through to o3.b_2.m with its header.
            switch((char) header) {
                case 1: {
                    scopeversion = o3.b_2.j(parcel, header);
                    continue;
                }

                case 2: {
                    scopeuri = o3.b_2.c(parcel, header);
                    continue;
                }
            }

            o3.b_2.m(parcel, header);
        }
        o3.b_2.g(parcel, end);
        return new Scope(scopeversion, scopeuri);
    }

    @Override
    public Object[] newArray(int size) {
        return new Scope[size];
    }
}

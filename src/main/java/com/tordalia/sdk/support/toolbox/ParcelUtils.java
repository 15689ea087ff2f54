package com.tordalia.sdk.support.toolbox;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    /**
     * Convert {@link Parcelable} object to byte array!
     *
     * @param obj is a parcelable object
     * @return byte arrays.
     */
    public static byte[] toBytes(Parcelable obj) {
        Parcel in = Parcel.obtain();
        // writeParcelable stores the class name ahead of the contents, which is what lets
        // fromBytes find the class again.
        in.writeParcelable(obj, 0);
        byte[] bytes = in.marshall();
        in.recycle();
        return bytes;
    }

    /**
     * Recover byte array expression to parcelable object T, it must be
     * correct class match the byte stream!
     *
     * @param bytes is parcelable byte array
     * @return parcelable object
     */
    public static <T extends Parcelable> T fromBytes(byte bytes[]) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end; without rewinding, nothing would be read.
        parcel.setDataPosition(0);
        Parcelable ret = parcel.readParcelable(ParcelUtils.class.getClassLoader());
        parcel.recycle();
        // Unchecked cast: a type mismatch only shows as ClassCastException where the caller uses
        // the result.
        return (T) ret;
    }
}

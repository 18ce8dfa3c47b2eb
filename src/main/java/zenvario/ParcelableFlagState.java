/*
 * Carries a boolean and a message across a Parcel. CREATOR rebuilds instances through the Parcel
 * constructor, which must read the fields in the same order writeToParcel writes them: byte first,
 * then string.
 */
package zenvario;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFlagState implements Parcelable {
    public static final Parcelable.Creator<ParcelableFlagState> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelableFlagState(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ParcelableFlagState[size];
        }
    };
    public boolean flag;
    public String message;

    @Override
    public final int describeContents() {
        return 0;
    }

    public ParcelableFlagState(boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }

    public ParcelableFlagState(Parcel parcel) {
        // The flag travels as one byte, written as 1 or 0. Any nonzero byte reads back as true.
        this.flag = parcel.readByte() != 0;
        this.message = parcel.readString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.flag ? (byte) 1 : (byte) 0);
        parcel.writeString(this.message);
    }
}

/*
 * Parcelable creator for MineInfo: createFromParcel delegates to MineInfo's Parcel constructor,
 * and newArray returns an array of the given size filled with nulls.
 */
package app.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.usercenter.bean.MineInfo;

public final class MineInfoCreator implements Parcelable.Creator<MineInfo> {
    public MineInfo createFromParcel(Parcel parcel) {
        return new MineInfo(parcel);
    }

    public MineInfo[] newArray(int size) {
        return new MineInfo[size];
    }
}

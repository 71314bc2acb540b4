/*
 * Parcelable.Creator that rebuilds a BaseUserInfo by passing the Parcel to its Parcel constructor,
 * and allocates typed arrays of the requested size.
 */
package app.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.login.bean.BaseUserInfo;

public final class BaseUserInfoCreator implements Parcelable.Creator<BaseUserInfo> {
    @Override
    public BaseUserInfo createFromParcel(Parcel source) {
        return new BaseUserInfo(source);
    }

    @Override
    public BaseUserInfo[] newArray(int size) {
        return new BaseUserInfo[size];
    }
}

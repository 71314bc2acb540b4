/*
 * Parcelable.Creator for LoginInfo: createFromParcel hands the Parcel to the LoginInfo Parcel
 * constructor, and newArray returns a typed array of nulls.
 */
package app.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.login.bean.LoginInfo;

public final class LoginInfoCreator implements Parcelable.Creator<LoginInfo> {
    @Override
    public LoginInfo createFromParcel(Parcel source) {
        return new LoginInfo(source);
    }

    @Override
    public LoginInfo[] newArray(int size) {
        return new LoginInfo[size];
    }
}

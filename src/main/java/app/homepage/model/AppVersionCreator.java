/*
 * Parcelable.Creator for GlobalConfig.AppVersion. It rebuilds an instance through its Parcel
 * constructor and allocates typed arrays whose slots start as null.
 */
package app.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.homepages.bean.GlobalConfig;

public final class AppVersionCreator implements Parcelable.Creator<GlobalConfig.AppVersion> {
    @Override
    public GlobalConfig.AppVersion createFromParcel(Parcel parcel) {
        return new GlobalConfig.AppVersion(parcel);
    }

    @Override
    public GlobalConfig.AppVersion[] newArray(int size) {
        return new GlobalConfig.AppVersion[size];
    }
}

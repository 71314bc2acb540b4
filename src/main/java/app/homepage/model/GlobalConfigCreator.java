/*
 * Parcelable.Creator for GlobalConfig. It reads through GlobalConfig's Parcel constructor and
 * allocates arrays of null slots.
 */
package app.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.homepages.bean.GlobalConfig;

public final class GlobalConfigCreator implements Parcelable.Creator<GlobalConfig> {
    @Override
    public GlobalConfig createFromParcel(Parcel in) {
        return new GlobalConfig(in);
    }

    @Override
    public GlobalConfig[] newArray(int size) {
        return new GlobalConfig[size];
    }
}

/*
 * Parcelable.Creator for ConversationInfo. Reading is delegated to ConversationInfo's Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package app.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevo.marryme.homepages.bean.ConversationInfo;

public final class ConversationInfoCreator implements Parcelable.Creator<ConversationInfo> {
    @Override
    public ConversationInfo createFromParcel(Parcel parcel) {
        return new ConversationInfo(parcel);
    }

    @Override
    public ConversationInfo[] newArray(int size) {
        return new ConversationInfo[size];
    }
}

/*
 * Holds one chat conversation row: a user profile inherited from BaseUserInfo plus the chat SDK
 * conversation object, preview text, unread count and receive time as text and as a raw long. The
 * Parcel constructor and writeToParcel must keep the same order: the base class fields first, then
 * defaultMsg, unReadNum, receiveTime and receiveTimeOrigin. Setters return this so calls can be
 * chained.
 */
package com.velbevo.marryme.homepages.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.EMConversation;
import com.velbevo.marryme.login.bean.BaseUserInfo;

import app.homepage.model.ConversationInfoCreator;

public class ConversationInfo extends BaseUserInfo implements Parcelable {
    /**
     * Not written to the Parcel, so a copy rebuilt through the Parcel constructor has this field
     * null.
     */
    public EMConversation conversation; // 会话
    public String defaultMsg; // 默认显示的消息
    public int unReadNum; // 未读消息数量
    public String receiveTime; // 接收时间（文本）
    public long receiveTimeOrigin; // 接收时间的原始值

    public ConversationInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field must
     * change both methods, or every later value is read from the wrong slot.
     */
    public ConversationInfo(Parcel in) {
        super(in);
        defaultMsg = in.readString();
        unReadNum = in.readInt();
        receiveTime = in.readString();
        receiveTimeOrigin = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first because the Parcel constructor calls super(in) before
        // reading the fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(defaultMsg);
        dest.writeInt(unReadNum);
        dest.writeString(receiveTime);
        dest.writeLong(receiveTimeOrigin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public String getDefaultMsg() {
        return defaultMsg;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public long getReceiveTimeOrigin() {
        return receiveTimeOrigin;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public ConversationInfo setConversation(EMConversation conversation) {
        this.conversation = conversation;
        return this;
    }

    public ConversationInfo setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg;
        return this;
    }

    public ConversationInfo setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
        return this;
    }

    public ConversationInfo setReceiveTimeOrigin(long receiveTimeOrigin) {
        this.receiveTimeOrigin = receiveTimeOrigin;
        return this;
    }

    public ConversationInfo setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
        return this;
    }

    /**
     * Parcelable requires this static field; the instances it builds come from
     * ConversationInfoCreator.
     */
    public static final Creator<ConversationInfo> CREATOR = new ConversationInfoCreator();
}

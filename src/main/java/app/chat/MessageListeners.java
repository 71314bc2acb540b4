/*
 * Provides two static methods that accept a Hyphenate message listener; one of them also takes a
 * raw List.
 */
package app.chat;

import com.hyphenate.EMMessageListener;

import java.util.List;

public final class MessageListeners  {
    public static void addListeners(EMMessageListener listener, List list) {
    }

    public static void addListener(EMMessageListener listener) {
    }
}

/*
 * Subclasses the push SDK's PushService without adding behavior; the constructor only runs the
 * superclass one.
 */
package com.velbevo.marryme.push;

import com.igexin.sdk.PushService;

public class MeetUPushService extends PushService {

    public MeetUPushService()
    {
    }
}

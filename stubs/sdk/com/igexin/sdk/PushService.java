// Stand-in for the Getui push SDK's PushService, which no registry serves: an Android service that
// does nothing, for the app's subclass to be declared under.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

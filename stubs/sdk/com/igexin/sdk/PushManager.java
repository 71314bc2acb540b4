// Stand-in for the Getui push SDK's PushManager, which no registry serves: no push service here,
// so initialize starts nothing; getClientid gives an id made once per install (a random UUID kept
// in the app's SharedPreferences "push_stub", key "client_id").
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
  private static final PushManager INSTANCE = new PushManager();

  public static PushManager getInstance() {
    return INSTANCE;
  }

  /**
   * Getui's initialize starts its push service, but here the context is ignored.
   */
  public void initialize(Context context) {
  }

  public String getClientid(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
    String id = prefs.getString("client_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("client_id", id).apply();
    }
    return id;
  }
}

// Stand-in for the chat SDK's EMConnectionListener, which no registry serves: written from the
// app's ChatConnectionListener. Called on the stand-in's polling thread when the link to the chat
// server comes up or goes down.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}

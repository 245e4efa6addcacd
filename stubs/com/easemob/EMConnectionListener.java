// Stand-in for the Easemob chat SDK: connection state of the chat session.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}

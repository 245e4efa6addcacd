// Stand-in for the Easemob chat SDK: the content of a message that carries a file (picture, voice): the
// file on this device and its address on the server.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;
    EMCallBack downloadCallback;

    public String getLocalUrl() {
        return localUrl;
    }

    /** Told when the file of a received message has been fetched again. */
    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }
}

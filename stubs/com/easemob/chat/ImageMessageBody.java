// Stand-in for the Easemob chat SDK: a picture message's content.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    ImageMessageBody() {
    }

    public ImageMessageBody(File file) {
        localUrl = file.getAbsolutePath();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The server scales pictures itself, so the thumbnail is the picture's own address. */
    public String getThumbnailUrl() {
        return remoteUrl;
    }
}

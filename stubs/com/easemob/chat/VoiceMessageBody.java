// Stand-in for the Easemob chat SDK: a voice message's content, a recorded file and its length.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    final int length;

    public VoiceMessageBody(File file, int length) {
        localUrl = file.getAbsolutePath();
        this.length = length;
    }

    /** Seconds. */
    public int getLength() {
        return length;
    }
}

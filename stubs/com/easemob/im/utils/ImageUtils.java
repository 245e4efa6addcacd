// Stand-in for the chat SDK's demo helper: where chat pictures are kept on this device.
package com.easemob.im.utils;

import android.os.Environment;

import java.io.File;

public class ImageUtils {

    /** The local file of a picture: chat/image/ under external storage, named as on the server. */
    public static String getImagePath(String remoteUrl) {
        return new File(Environment.getExternalStorageDirectory(), "chat/image/" + name(remoteUrl)).getAbsolutePath();
    }

    /** The local thumbnail of a picture ("th" + its name beside it). */
    public static String getThumbnailImagePath(String path) {
        return new File(Environment.getExternalStorageDirectory(), "chat/image/th" + name(path)).getAbsolutePath();
    }

    private static String name(String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int bang = name.indexOf('!');
        return bang >= 0 ? name.substring(0, bang) : name;
    }
}

// Stand-in for the chat SDK's PathUtil, which no registry serves: written from its one caller,
// CVSChatItemViewImage.getThumbnailPath, which builds thumbnail names under getImagePath(). The
// directory is the logged-in user's chat directory under the app's files dir (set by EMClient).
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private static volatile File userDir;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Called by the stand-in's EMClient when a user logs in (dir) or out (null). */
    public static void useUserDir(File dir) {
        userDir = dir;
    }

    /** The directory for chat images; created on demand. */
    public File getImagePath() {
        File base = userDir;
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"), "chat-sdk");
        }
        File dir = new File(base, "image");
        dir.mkdirs();
        return dir;
    }
}

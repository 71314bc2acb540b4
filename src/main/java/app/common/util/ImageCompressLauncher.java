/*
 * Starts compression and upload on a new thread for each call, keyed by the file's path. A null
 * file does nothing.
 */
package app.common.util;

import java.io.File;

public class ImageCompressLauncher {
    public static long MAX_UNCOMPRESSED_BYTES = 943718L;

    public ImageCompressLauncher() {
    }

    public static void compressAsync(int requesterHash, File file, boolean deleteOriginal, long originalSize, int sourceType) {
        if (file == null) return;
        String key = file.getPath();
        new Thread(new ImageCompressTask(file, originalSize, deleteOriginal, requesterHash, key, sourceType)).start();
    }
}

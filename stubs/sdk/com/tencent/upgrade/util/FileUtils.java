// Stand-in for the Shiply file helper (com.tencent.upgrade.util.FileUtils).
package com.tencent.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {
    public static void deleteFileIfExit(String path) {
        File file = new File(path);
        if (file.exists()) file.delete();
    }

    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
    }

    public static long copyFileUsingFileChannels(File source, File target, long offset, long length) throws IOException {
        try (FileChannel in = new FileInputStream(source).getChannel(); FileChannel out = new FileOutputStream(target).getChannel()) {
            long copied = 0;
            while (copied < length) {
                long n = in.transferTo(offset + copied, length - copied, out);
                if (n <= 0) break;
                copied += n;
            }
            return copied;
        }
    }
}

package com.bytedance.sdk.empay.proguard.jsbridge;

import android.net.Uri;

import java.io.File;

/** The file a chosen media's "file_path" names (a path, or a file: uri, either url-encoded); null when there is none. */
public class FilePathResolver {
    public static String resolve(String encodedPath) {
        if (encodedPath == null || encodedPath.isEmpty()) {
            return null;
        }
        // The input is decoded once before the scheme check, so an encoded file: uri is recognised
        // too.
        String path = Uri.decode(encodedPath);
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        // Only an existing regular file passes. A directory, a missing file or a uri without a
        // path gives null.
        return path != null && new File(path).isFile() ? path : null;
    }
}

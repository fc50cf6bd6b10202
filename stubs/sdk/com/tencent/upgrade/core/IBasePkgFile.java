// Stand-in for the Shiply diff base package interface (com.tencent.upgrade.core.IBasePkgFile).
package com.tencent.upgrade.core;

import android.util.Pair;

public interface IBasePkgFile {
    enum DiffType {
        DIFF_FROM_ORIGIN, DIFF_FROM_ZIP_DATA
    }

    Pair<Boolean, Integer> generateBasePkgFile();

    DiffType getDiffType();

    String getFileMd5();

    String getFilePath();
}

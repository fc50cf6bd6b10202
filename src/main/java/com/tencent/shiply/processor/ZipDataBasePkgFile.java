/*
 * Builds a base package by copying the installed APK's bytes that come before its APK signing
 * block into a separate file. AppInfoUtil derives that file's path from the version code, build
 * number, version name and the DIFF_FROM_ZIP_DATA type. generateBasePkgFile must run before
 * getFileMd5, because it sets fileGenerated and getFileMd5 returns null until the flag is true.
 * Both methods lock on the instance, so an MD5 read cannot overlap a copy in progress. An existing
 * non-empty file at the path is reused without copying again.
 */
package com.tencent.shiply.processor;

import android.util.Log;
import android.util.Pair;

import com.tencent.shiply.utils.ApkUtil;
import com.tencent.shiply.utils.SignatureNotFoundException;
import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.util.AppInfoUtil;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 从安装包中截取压缩的数据，作为基线包。
 */
public class ZipDataBasePkgFile implements IBasePkgFile {
    /**
     * Set to true once a copy succeeds or a usable file is found. Nothing in this class resets it
     * to false.
     */
    private volatile boolean fileGenerated = false;

    private static final String logTag = "ZipDataBasePkgFile";

    @Override
    public Pair<Boolean, Integer> generateBasePkgFile() {
        synchronized (this) {
            final String filePath = getFilePath();
            File baseFile = new File(filePath);
            // A zero-length file, such as one left by a failed earlier copy, is treated as absent
            // and copied again.
            if (baseFile.exists() && baseFile.length() > 0) {
                fileGenerated = true;
                LogUtil.d(logTag, "generateBasePkgFile return for already exist");
                return new Pair<>(fileGenerated, 0);
            }
            int errorCode = 0;
            try {
                FileUtils.createFile(filePath);
                String currentApkFilePath = AppInfoUtil.getCurrentApkFilePath();
                final long offset;
                try (RandomAccessFile accessFile = new RandomAccessFile(new File(currentApkFilePath), "r")) {
                    // The offset is where the signing block begins, so copying from position 0 for
                    // offset bytes takes the APK's contents before that block.
                    offset = ApkUtil.findApkSigningBlockOffset(accessFile.getChannel());
                }
                File targetFile = new File(filePath);
                File sourceFile = new File(currentApkFilePath);
                long dataLeng = FileUtils.copyFileUsingFileChannels(sourceFile, targetFile, 0, offset);
                if (dataLeng > 0) {
                    fileGenerated = true;
                } else {
                    // Zero bytes copied gives error code 4. The flag stays false, and the empty
                    // target file is regenerated on the next call.
                    errorCode = 4;
                }
                LogUtil.d(logTag, "generateBasePkgFile offset = " + offset + ",copiedDataLength = " + dataLeng);
            } catch (SignatureNotFoundException e) {
                LogUtil.e(logTag, "generateBasePkgFile SignatureNotFoundException " + Log.getStackTraceString(e));
                // An APK with no signing block gives code 5, and an I/O failure gives code 6. The
                // created target file is left in place either way, and the flag stays false.
                errorCode = 5;
            } catch (IOException e) {
                LogUtil.e(logTag, "generateBasePkgFile IOException " + Log.getStackTraceString(e));
                errorCode = 6;
            }
            // DiffPkgHandler uses the error code only when the first value is false.
            return new Pair<>(fileGenerated, errorCode);
        }
    }

    @Override
    public DiffType getDiffType() {
        return DiffType.DIFF_FROM_ZIP_DATA;
    }

    @Override
    public String getFileMd5() {
        synchronized (this) {
            String md5 = null;
            if (fileGenerated) {
                // The MD5 is computed over the generated file's path. If generation has not
                // succeeded, the method returns null, and DiffPkgHandler's base-MD5 comparison
                // then fails.
                md5 = AppInfoUtil.getBasePkgFileMd5(
                        UpgradeManager.getInstance().getContext(),
                        UpgradeManager.getInstance().getCurrentVersionCode(),
                        UpgradeManager.getInstance().getCurrentBuildNo(),
                        AppInfoUtil.getCurrentVersionName(),
                        getFilePath()
                );
            }
            LogUtil.d(logTag, "getFileMd5 md5 = " + md5 + ",fileGenerated = "+fileGenerated);
            return md5;
        }
    }

    @Override
    public String getFilePath() {
        String path = AppInfoUtil.getBasePkgFilePath(
                UpgradeManager.getInstance().getContext(),
                UpgradeManager.getInstance().getCurrentVersionCode(),
                UpgradeManager.getInstance().getCurrentBuildNo(),
                AppInfoUtil.getCurrentVersionName(),
                getDiffType()
        );
        LogUtil.d(logTag, "getFilePath path = " + path);

        return path;
    }
}

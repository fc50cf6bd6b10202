// Stand-in for the Shiply APK helper (com.tencent.shiply.utils.ApkUtil): finds where the APK Signing
// Block starts, from the zip's end-of-central-directory record.
package com.tencent.shiply.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public final class ApkUtil {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) throw new IOException("unexpected end of file");
        }
        buffer.flip();
        return buffer;
    }

    public static long findApkSigningBlockOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) throw new IOException("not a zip file");
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xFFFF) == tailSize - EOCD_MIN_SIZE - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) throw new IOException("no end of central directory");
        long centralDirectory = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
        if (centralDirectory < 32) throw new SignatureNotFoundException("no room for an APK Signing Block");
        ByteBuffer footer = read(channel, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) throw new SignatureNotFoundException("no APK Signing Block");
        long blockSize = footer.getLong(0);
        long offset = centralDirectory - blockSize - 8;
        if (blockSize < 24 || offset < 0) throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        return offset;
    }
}

// Stand-in for Walle (com.meituan.android.walle:library, not on Maven Central): reads the channel that
// Walle writes into the APK signing block (id 0x71777777, JSON {"channel": ...}); null when there is none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long size = apk.length();
            if (size < 22) {
                return null;
            }
            // End of central directory (no zip comment): offset of the central directory at +16.
            ByteBuffer eocd = read(apk, size - 22, 22);
            // Unlike Walle, which searches back past a zip comment to find the end record, this
            // stub looks only at the last 22 bytes, so an APK carrying a zip comment gives null
            // here.
            if (eocd.getInt(0) != 0x06054b50) {
                return null;
            }
            long cdOffset = eocd.getInt(16) & 0xffffffffL;
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, cdOffset - blockSize - 8 + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                int id = pairs.getInt();
                int valueLen = (int) len - 4;
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
                pairs.position(pairs.position() + valueLen);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

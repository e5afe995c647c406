/*
 * Reads a region of a memory-mapped 16-bit PCM buffer, multiplies each sample by gain, and
 * re-encodes the samples in the platform's native byte order.
 */
package audio.pcm;

import app.upload2.MappedBufferReader;
import audio.pcm2.ShortBytes;

import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/**
 * 从 PCM 转码器
 */
public class PcmConverter  implements MappedBufferReader {
    /**
     * 1.0f leaves samples unchanged. At 0.5f a sample of 1000 becomes 500. The float product is
     * narrowed back to short by a cast.
     */
    float gain = 1.0f;
    private boolean bigEndian ;
    public PcmConverter() {
        if (ByteOrder.nativeOrder()== ByteOrder.BIG_ENDIAN){
            bigEndian = true;
        }else {
            bigEndian = false;
        }
    }

    @Override
    public byte[] readRegion(MappedByteBuffer buffer, int offset, int size) {
        byte[] bytes = new byte[size];
        short[] shorts = new short[size/2];
        // A null buffer yields size zero bytes.
        if (buffer==null){
            return bytes;
        }
        for (int i = 0; i < size; i++) {
            // Bytes that lie past the buffer's limit stay zero. With an odd size, the last byte
            // never enters the sample loop.
            if ((i+offset)<buffer.limit()) {
                bytes[i] = buffer.get(offset + i);
            }
        }
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short)(ShortBytes.toShort(bytes[2*i],bytes[2*i + 1],bigEndian)*gain);
        }
        return ShortBytes.toBytes(shorts,bigEndian);

    }
}

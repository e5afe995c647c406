/*
 * Converts 16-bit PCM samples between short arrays and byte arrays in either byte order, where
 * bPlace true means high byte first.
 */
package audio.pcm2;

/**
 * 实现PCM(short数组)与PCM(byte数组）的互转
 */
public abstract class ShortBytes {

    /**
     * 转成byte数组
     *
     * @param bPlace true:高位在前； false:低位在前
     */
    public static byte[] toBytes(short[] pcms, boolean bPlace) {
        return toBytes(pcms, pcms.length, bPlace);
    }

    /**
     * 将pcm的short数组的前pcmLen个值转成byte数组
     *
     * @param bPlace true:高位在前； false:低位在前
     */
    public static byte[] toBytes(short[] pcms, int pcmLen, boolean bPlace) {
        // The output holds two bytes for each of the first min(pcmLen, pcms.length) samples; e.g.
        // 0x1234 becomes 12 34 when bPlace is true and 34 12 when it is false.
        byte[] pcmBytes = new byte[2 * (pcmLen > pcms.length ? pcms.length : pcmLen)];
        for (int i = 0; i < pcmLen && i < pcms.length; i++) {
            short value = pcms[i];
            if (bPlace) {
                pcmBytes[i * 2 + 1] = (byte) (value & 0xFF);
                pcmBytes[i * 2] = (byte) ((value >> 8) & 0xFF);
            } else {
                pcmBytes[i * 2] = (byte) (value & 0xFF);
                pcmBytes[i * 2 + 1] = (byte) ((value >> 8) & 0xFF);
            }
        }
        return pcmBytes;
    }

    /**
     * 获取pcm的short值
     *
     * @param pcm1 pcm的byte[0]
     * @param pcm2 pcm的byte[1]
     * @param bPlace   true:高位在前； false:低位在前
     * @return pcm的short值
     */
    public static short toShort(byte pcm1, byte pcm2, boolean bPlace) {
        if (bPlace) {
            // Masking with 0xFF stops sign extension of a negative byte; e.g. pcm1 0x12 and pcm2
            // 0xF4 give 0x12F4 when bPlace is true.
            return (short) ((pcm2 & 0xFF) | ((((short) pcm1) & 0xFF) << 8));
        }
        return (short) ((pcm1 & 0xFF) | ((((short) pcm2) & 0xFF) << 8));
    }

}

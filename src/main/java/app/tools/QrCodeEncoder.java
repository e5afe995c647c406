/*
 * Turns text into a black-and-white QR code bitmap with UTF-8 text and the lowest error-correction
 * level. After encoding, the quiet-zone margin is cropped away, so the bitmap is the code's own
 * size and can be smaller than the width and height requested. Any failure returns null.
 */
package app.tools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** 二维码生成。 */
public abstract class QrCodeEncoder {
    public static Bitmap encodeQrCode(String content, int width, int height) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix matrix =
                    new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            matrix = cropToContent(matrix);
            int mw = matrix.getWidth();
            int mh = matrix.getHeight();
            // Row-major layout: with mw 21, the module at x 3, y 2 goes to index 2 * 21 + 3 = 45.
            int[] pixels = new int[mw * mh];
            for (int y = 0; y < mh; y++) {
                for (int x = 0; x < mw; x++) {
                    pixels[y * mw + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // setPixels needs the stride to match the row width mw, which is why mw is passed
            // twice.
            Bitmap bitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mw, 0, 0, mw, mh);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BitMatrix cropToContent(BitMatrix matrix) {
        // The rectangle holds left, top, width and height of the set modules.
        int[] box = matrix.getEnclosingRectangle();
        // Offsets come from box[0] and box[1] and the extent from box[2] and box[3]. With
        // box {4, 4, 21, 21} the copy is 21 x 21.
        int width = box[2];
        int height = box[3];
        BitMatrix out = new BitMatrix(width, height);
        out.clear();
        // Each set module is copied shifted by the rectangle's left and top, so the output starts
        // exactly at the code's edge.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(box[0] + x, box[1] + y)) {
                    out.set(x, y);
                }
            }
        }
        return out;
    }
}

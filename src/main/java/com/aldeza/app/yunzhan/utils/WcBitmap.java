/*
 * Shrinks a bitmap step by step until its JPEG encoding fits within a byte budget.
 */
package com.aldeza.app.yunzhan.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WcBitmap {
    /**
     * 压缩图片大小：按比例缩小，直到压缩后的大小不超过 maxBytes（微信缩略图最大 32k）
     */
    public static Bitmap resetSize(Bitmap bitmap, int maxBytes) {
        // Each pass measures the image as a JPEG, then scales both sides to three quarters with
        // integer division, so 400x300 becomes 300x225. The loop also stops once either side is 1,
        // even if the image is still over budget.
        while (compressedSize(bitmap) > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4, true);
        }
        return bitmap;
    }

    /**
     * Encodes into a fresh in-memory stream only to count the bytes; the encoded data is thrown
     * away.
     */
    private static int compressedSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.size();
    }
}

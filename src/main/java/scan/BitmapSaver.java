package scan;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Writes pictures with their resolution (dots per inch) in the file: a JPEG's JFIF header
 * density, a PNG's pHYs chunk. The stream is closed afterwards.
 */
public final class BitmapSaver {

    /** Writes the bitmap as a JPEG (quality 100) whose JFIF header says dpi x dpi dots per inch. */
    public static void saveJpeg(OutputStream out, Bitmap bitmap, int dpi) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
            out.write(setJpegDensity(buffer.toByteArray(), dpi));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** Writes the bitmap as a PNG whose pHYs chunk says dpi x dpi dots per inch (in pixels per metre). */
    public static void savePng(Bitmap bitmap, OutputStream out, int dpi) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
            out.write(setPngDensity(buffer.toByteArray(), dpi));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The JPEG with its JFIF density set to dpi (units: dots per inch); a JFIF header is added when it has none. */
    public static byte[] setJpegDensity(byte[] jpeg, int dpi) {
        boolean hasJfif = jpeg.length > 18 && (jpeg[2] & 0xFF) == 0xFF && (jpeg[3] & 0xFF) == 0xE0
                && jpeg[6] == 'J' && jpeg[7] == 'F' && jpeg[8] == 'I' && jpeg[9] == 'F' && jpeg[10] == 0;
        byte[] out;
        if (hasJfif) {
            out = jpeg.clone();
        } else {
            byte[] app0 = {(byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0};
            out = new byte[jpeg.length + app0.length];
            out[0] = jpeg[0];
            out[1] = jpeg[1];
            System.arraycopy(app0, 0, out, 2, app0.length);
            System.arraycopy(jpeg, 2, out, 2 + app0.length, jpeg.length - 2);
        }
        // APP0 at offset 2: marker(2) length(2) "JFIF\0"(5) version(2) units(1) Xdensity(2) Ydensity(2)
        out[13] = 1;
        out[14] = (byte) (dpi >> 8);
        out[15] = (byte) dpi;
        out[16] = (byte) (dpi >> 8);
        out[17] = (byte) dpi;
        return out;
    }

    /** The PNG with a pHYs chunk for dpi (any pHYs chunk it had is replaced), placed after IHDR. */
    public static byte[] setPngDensity(byte[] png, int dpi) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(png, 0, 8);
        int pos = 8;
        while (pos + 8 <= png.length) {
            int length = ((png[pos] & 0xFF) << 24) | ((png[pos + 1] & 0xFF) << 16) | ((png[pos + 2] & 0xFF) << 8) | (png[pos + 3] & 0xFF);
            String type = new String(png, pos + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            int end = pos + 12 + length;
            if (!"pHYs".equals(type)) {
                out.write(png, pos, end - pos);
            }
            if ("IHDR".equals(type)) {
                writePhys(out, Math.round(dpi / 0.0254f));
            }
            pos = end;
        }
        return out.toByteArray();
    }

    static void writePhys(ByteArrayOutputStream out, int pixelsPerMetre) {
        byte[] chunk = new byte[4 + 9];
        chunk[0] = 'p';
        chunk[1] = 'H';
        chunk[2] = 'Y';
        chunk[3] = 's';
        for (int i = 0; i < 2; i++) {
            chunk[4 + i * 4] = (byte) (pixelsPerMetre >> 24);
            chunk[5 + i * 4] = (byte) (pixelsPerMetre >> 16);
            chunk[6 + i * 4] = (byte) (pixelsPerMetre >> 8);
            chunk[7 + i * 4] = (byte) pixelsPerMetre;
        }
        chunk[12] = 1;
        CRC32 crc = new CRC32();
        crc.update(chunk);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(9);
        out.write(chunk, 0, chunk.length);
        long value = crc.getValue();
        out.write((int) (value >> 24));
        out.write((int) (value >> 16));
        out.write((int) (value >> 8));
        out.write((int) value);
    }

    static void close(OutputStream out) {
        try {
            out.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a stream that does not close.
        }
    }
}

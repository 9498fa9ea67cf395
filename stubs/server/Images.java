/*
 * Images of the server stand-in (server.AppServer): plain solid placeholder blocks for the image URLs it hands
 * out (one colour per name), and the picture captcha the login screen shows (its digits drawn in a 3x5 block
 * font). Written as PNG with java.util.zip only, so no AWT is needed.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    private Images() { }

    /** Digits 0-9, 3 columns x 5 rows, one bit per cell, top row first. */
    private static final int[] FONT = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    /** A solid block whose colour comes from the path, e.g. /img/item_coffee.png. */
    static byte[] block(String path) {
        int h = path.hashCode();
        int rgb = (0x40 + (h & 0x7f)) << 16 | (0x40 + (h >> 8 & 0x7f)) << 8 | (0x40 + (h >> 16 & 0x7f));
        int[] px = new int[120 * 120];
        java.util.Arrays.fill(px, rgb);
        return png(120, 120, px);
    }

    static String captchaText(Random r) { return String.format("%04d", r.nextInt(10000)); }

    /** The captcha digits in dark cells of 6 px on a light ground, 4 digits side by side. */
    static byte[] captcha(String text) {
        int cell = 6, w = text.length() * 4 * cell + cell, hgt = 7 * cell;
        int[] px = new int[w * hgt];
        java.util.Arrays.fill(px, 0xEEF2F7);
        for (int i = 0; i < text.length(); i++) {
            int glyph = FONT[text.charAt(i) - '0'];
            for (int row = 0; row < 5; row++)
                for (int col = 0; col < 3; col++)
                    if ((glyph >> ((4 - row) * 3 + (2 - col)) & 1) == 1)
                        for (int y = 0; y < cell; y++)
                            for (int x = 0; x < cell; x++)
                                px[(cell + row * cell + y) * w + cell + (i * 4 + col) * cell + x] = i % 2 == 0 ? 0x1F3A93 : 0x8E1B3A;
        }
        return png(w, hgt, px);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { int p = rgb[y * w + x]; z.write(p >> 16 & 0xff); z.write(p >> 8 & 0xff); z.write(p & 0xff); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w); i.writeInt(h); i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length); d.write(t); d.write(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}

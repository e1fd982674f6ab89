// Part of the backend's stand-in (Backend.java): the small video file it serves at /video/{videoId}.
// A one-second 32x32 MP4 (H.264 baseline) built from uncompressed I_PCM macroblocks, so no encoder is needed.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a whole MP4 in memory for clip(seed). A bit writer produces the SPS, the PPS and one IDR
 * slice per frame, each made of raw PCM macroblocks, and nal wraps each in a NAL header with
 * emulation-prevention bytes. The b, box and full helpers then lay out the big-endian boxes around
 * them. moov is built twice so that the second pass's stco offset can include the finished moov's
 * own length plus the 8-byte mdat header. Luma rises by 4 each frame and by 1 every four columns
 * within a macroblock, capped at 235.
 */
final class Mp4 {
    private static final int W = 32, H = 32, FRAMES = 10, FPS = 10;

    private Mp4() { }

    /** H.264 bit writer (RBSP). */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        Bits u(int len, int v) {
            for (int i = len - 1; i >= 0; i--) { cur = cur << 1 | (v >>> i & 1); if (++n == 8) { out.write(cur); cur = 0; n = 0; } }
            return this;
        }

        Bits ue(int v) { int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x); return u(len - 1, 0).u(len, x); }

        Bits se(int v) { return ue(v <= 0 ? -2 * v : 2 * v - 1); }

        Bits align() { while (n != 0) u(1, 0); return this; }

        byte[] trailing() { u(1, 1); align(); return out.toByteArray(); }
    }

    /** A NAL unit: header byte, then the RBSP with emulation-prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            int v = b & 0xff;
            if (zeros >= 2 && v <= 3) { o.write(3); zeros = 0; }
            o.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    /** Concatenates parts: Integer = 4 bytes, Short = 2, Byte = 1, String = its ASCII, byte[] as is (big-endian). */
    private static byte[] b(Object... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof Integer) { int v = (Integer) p; o.write(v >>> 24); o.write(v >>> 16); o.write(v >>> 8); o.write(v); }
            else if (p instanceof Short) { o.write((Short) p >>> 8); o.write((Short) p); }
            else if (p instanceof Byte) o.write((Byte) p);
            else if (p instanceof String) { byte[] s = ((String) p).getBytes(StandardCharsets.ISO_8859_1); o.write(s, 0, s.length); }
            else { byte[] s = (byte[]) p; o.write(s, 0, s.length); }
        }
        return o.toByteArray();
    }

    private static byte[] box(String type, Object... parts) { byte[] body = b(parts); return b(body.length + 8, type, body); }

    private static byte[] full(String type, int versionAndFlags, Object... parts) { return box(type, versionAndFlags, b(parts)); }

    private static short s(int v) { return (short) v; }

    /** A clip whose colour (and a slow brightness change) comes from seed. */
    static byte[] clip(int seed) {
        int r = 64 + (seed & 0x7F), g = 64 + (seed >>> 8 & 0x7F), bl = 64 + (seed >>> 16 & 0x7F);
        int y0 = 16 + (66 * r + 129 * g + 25 * bl) / 256, cb = 128 + (-38 * r - 74 * g + 112 * bl) / 256, cr = 128 + (112 * r - 94 * g - 18 * bl) / 256;
        byte[] sps = nal(0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(0).ue(0).ue(1).u(1, 0)
                .ue(W / 16 - 1).ue(H / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0)
                .u(1, 1).u(1, 0).u(1, 0).trailing());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] sizes = new int[FRAMES];
        for (int f = 0; f < FRAMES; f++) {
            // IDR slice: first_mb 0, type I (7), pps 0, frame_num 0, idr_pic_id, poc lsb 0, marking flags, qp delta 0, no deblocking
            Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f % 2).u(4, 0).u(1, 0).u(1, 0).se(0).ue(1);
            for (int mb = 0; mb < (W / 16) * (H / 16); mb++) {
                slice.ue(25).align();   // I_PCM
                for (int i = 0; i < 256; i++) slice.u(8, Math.min(235, y0 + f * 4 + (i % 16) / 4));
                for (int i = 0; i < 64; i++) slice.u(8, cb);
                for (int i = 0; i < 64; i++) slice.u(8, cr);
            }
            byte[] unit = nal(0x65, slice.trailing());
            byte[] sample = b(unit.length, unit);
            sizes[f] = sample.length;
            data.write(sample, 0, sample.length);
        }
        int delta = 1000 / FPS, duration = FRAMES * delta;
        byte[] matrix = b(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] ftyp = box("ftyp", "isom", 0x200, "isom", "iso2", "avc1", "mp41");
        byte[] avcC = box("avcC", (byte) 1, (byte) 66, (byte) 0xC0, (byte) 10, (byte) 0xFF, (byte) 0xE1, s(sps.length), sps, (byte) 1, s(pps.length), pps);
        byte[] avc1 = box("avc1", 0, s(0), s(1), s(0), s(0), 0, 0, 0, s(W), s(H), 0x480000, 0x480000, 0, s(1), new byte[32], s(0x18), s(-1), avcC);
        ByteArrayOutputStream sz = new ByteArrayOutputStream();
        for (int v : sizes) { byte[] x = b(v); sz.write(x, 0, x.length); }
        byte[] moov = null;
        for (int pass = 0, offset = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            byte[] stbl = box("stbl", full("stsd", 0, 1, avc1), full("stts", 0, 1, FRAMES, delta), full("stsc", 0, 1, 1, FRAMES, 1),
                    full("stsz", 0, 0, FRAMES, sz.toByteArray()), full("stco", 0, 1, offset));
            byte[] minf = box("minf", full("vmhd", 1, s(0), s(0), s(0), s(0)), box("dinf", full("dref", 0, 1, full("url ", 1))), stbl);
            byte[] mdia = box("mdia", full("mdhd", 0, 0, 0, 1000, duration, s(0x55C4), s(0)),
                    full("hdlr", 0, 0, "vide", 0, 0, 0, "VideoHandler", (byte) 0), minf);
            byte[] tkhd = full("tkhd", 3, 0, 0, 1, 0, duration, 0, 0, s(0), s(0), s(0), s(0), matrix, W << 16, H << 16);
            moov = box("moov", full("mvhd", 0, 0, 0, 1000, duration, 0x10000, s(0x100), s(0), 0, 0, matrix, 0, 0, 0, 0, 0, 0, 2), box("trak", tkhd, mdia));
        }
        return b(ftyp, moov, box("mdat", data.toByteArray()));
    }
}

/*
 * Exchanges two resource type ids of package 0x7f throughout a packaged apk and its symbol list.
 * main copies every zip entry, rewriting resources.arsc with table and each binary XML file with
 * xml, then rewrites each 0x7f id in the R.txt text. All rewriting funnels through swap and
 * swapType, which read the two ids from the static fields a and b, so main sets them before any
 * entry is processed. Chunks are walked by their little-endian header and chunk sizes and patched
 * in place in the entry's byte array.
 */
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build tool: swaps two resource type ids of package 0x7f in an apk made by aapt 1 and in its R.txt.
 * Usage: java tools/SwapTypeIds.java in.apk out.apk R.txt-in R.txt-out typeA-hex typeB-hex
 */
public class SwapTypeIds {

    /**
     * Type ids to exchange, parsed from hex in main and read by every helper.
     */
    static int a, b;

    public static void main(String[] args) throws Exception {
        a = Integer.parseInt(args[4], 16);
        b = Integer.parseInt(args[5], 16);
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (Enumeration<? extends ZipEntry> en = in.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                byte[] data;
                try (InputStream is = in.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                // Resource chunks are little-endian; buf wraps data itself, so every put changes
                // the bytes written below.
                ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    table(buf);
                } else if (e.getName().endsWith(".xml") && data.length >= 8 && u16(buf, 0) == 0x0003) {
                    xml(buf);
                }
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                o.setMethod(e.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before a stored entry is
                // written; deflated entries are recompressed and get them computed.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        // Each 0x7f id with two type and four entry hex digits is swapped and written back as
        // eight lowercase hex digits, e.g. with a=01 and b=1c, 0x7f010005 becomes 0x7f1c0005; ids
        // inside styleable brace lists are covered too.
        Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(Files.readString(Path.of(args[2])));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, String.format("0x%08x", swap(Integer.parseUnsignedInt("7f" + m.group(1) + m.group(2), 16))));
        }
        m.appendTail(sb);
        Files.writeString(Path.of(args[3]), sb.toString());
    }

    static int u16(ByteBuffer buf, int at) {
        return buf.getShort(at) & 0xffff;
    }

    static int swapType(int t) {
        return t == a ? b : t == b ? a : t;
    }

    static int swap(int id) {
        // Ids of any other package, such as framework 0x01 ids, pass through unchanged.
        if (id >>> 24 != 0x7f) return id;
        // Replaces only the type byte, e.g. 0x7f1c0003 with a=0x01 and b=0x1c gives 0x7f010003.
        return (id & 0xff00ffff) | swapType((id >> 16) & 0xff) << 16;
    }

    static void ref(ByteBuffer buf, int at) {
        buf.putInt(at, swap(buf.getInt(at)));
    }

    /** A Res_value: its data is an id for references and attributes, plain or dynamic. */
    static void value(ByteBuffer buf, int at) {
        // Byte 3 holds the data type and bytes 4 to 7 the data; any other type, such as a string
        // or integer, is left alone.
        int type = buf.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) ref(buf, at + 4);
    }

    static void table(ByteBuffer buf) {
        // Walks the table's top-level chunks from the end of its header to its total size; only
        // package chunks, type 0x0200, are entered, so the global string pool is skipped.
        for (int p = u16(buf, 2); p < buf.getInt(4); p += buf.getInt(p + 4)) {
            if (u16(buf, p) != 0x0200) continue;
            // Type ids are renumbered only in the 0x7f package; references in any package still
            // pass through swap, which ignores non-0x7f ids.
            boolean own = buf.getInt(p + 8) == 0x7f;
            // Offset 268 in the package header holds the offset of its type-name string pool.
            if (own) swapNames(buf, p + buf.getInt(p + 268));
            for (int c = p + u16(buf, p + 2); c < p + buf.getInt(p + 4); c += buf.getInt(c + 4)) {
                int t = u16(buf, c);
                // Type spec and type chunks both keep their type id in the byte at offset 8.
                if (own && (t == 0x0201 || t == 0x0202)) buf.put(c + 8, (byte) swapType(buf.get(c + 8) & 0xff));
                if (t == 0x0201) entries(buf, c);
            }
        }
    }

    /** Swaps the type names at index a-1 and b-1 by swapping their offsets (and style offsets). */
    static void swapNames(ByteBuffer buf, int pool) {
        // count and styles are the pool's string and style counts; the offsets array begins right
        // after the header, and the style offsets follow the count string offsets.
        int count = buf.getInt(pool + 8), styles = buf.getInt(pool + 12), offsets = pool + u16(buf, pool + 2);
        // Type id t has its name at string index t - 1, so type 1 is index 0.
        swapInts(buf, offsets + 4 * (a - 1), offsets + 4 * (b - 1));
        if (Math.max(a, b) <= styles) swapInts(buf, offsets + 4 * count + 4 * (a - 1), offsets + 4 * count + 4 * (b - 1));
        // Clears the sorted flag, since the swap can leave the names out of order.
        buf.putInt(pool + 16, buf.getInt(pool + 16) & ~1);
    }

    static void swapInts(ByteBuffer buf, int x, int y) {
        int v = buf.getInt(x);
        buf.putInt(x, buf.getInt(y));
        buf.putInt(y, v);
    }

    static void entries(ByteBuffer buf, int c) {
        // count is the entry count, start the offset of entry data and offsets the per-entry
        // offset array after the header; -1 marks an absent entry.
        int count = buf.getInt(c + 12), start = c + buf.getInt(c + 16), offsets = c + u16(buf, c + 2);
        for (int i = 0; i < count; i++) {
            int o = buf.getInt(offsets + 4 * i);
            if (o == -1) continue;
            int e = start + o, size = u16(buf, e);
            // Without the complex flag the entry is followed by a single Res_value at its header
            // size.
            if ((u16(buf, e + 2) & 1) == 0) {
                value(buf, e + size);
                continue;
            }
            // A complex entry holds a parent reference at 8 and a map count at 12; each 12-byte
            // map item is a name id followed by a Res_value.
            ref(buf, e + 8);
            for (int k = 0, n = buf.getInt(e + 12); k < n; k++) {
                ref(buf, e + size + 12 * k);
                value(buf, e + size + 12 * k + 4);
            }
        }
    }

    static void xml(ByteBuffer buf) {
        for (int c = u16(buf, 2); c < buf.getInt(4); c += buf.getInt(c + 4)) {
            int t = u16(buf, c);
            // 0x0180 is the resource map, a plain array of attribute ids after its header.
            if (t == 0x0180) {
                for (int x = c + u16(buf, c + 2); x < c + buf.getInt(c + 4); x += 4) ref(buf, x);
            } else if (t == 0x0102) {
                // 0x0102 starts an element; its extension gives attribute start, size and count at
                // 8, 10 and 12, and each attribute's typed value lies 12 bytes in.
                int ext = c + u16(buf, c + 2);
                int first = ext + u16(buf, ext + 8), size = u16(buf, ext + 10), n = u16(buf, ext + 12);
                for (int k = 0; k < n; k++) value(buf, first + size * k + 12);
            }
        }
    }
}

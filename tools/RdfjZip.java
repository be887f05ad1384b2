import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the launcher's cache archive, asset rdfj.zip, which com.apps.sdk.Cache only extracts
 * when it is exactly 63070187 bytes long: a small file under Android/obb/<package>/, then a
 * "padding" entry of zeros (outside Android/, so it is never extracted) that brings the archive
 * to that size. All entries are stored. Run by the build (generate-sources):
 * java tools/RdfjZip.java <output file>; an existing file of the right size is kept.
 */
public class RdfjZip {

    static final long SIZE = 63070187;
    static final String FILE = "Android/obb/com.ixdanix.mydolphinshow/cache.dat";
    static final byte[] CONTENT = "Game cache\n".getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        File out = new File(args[0]);
        // A file already at the target size is taken as done and not rewritten.
        if (out.length() == SIZE) {
            return;
        }
        out.getParentFile().mkdirs();
        // Headers do not depend on the entry sizes: measure the archive without padding first.
        long padding = SIZE - write(OutputStream.nullOutputStream(), 0);
        try (OutputStream file = new BufferedOutputStream(new FileOutputStream(out))) {
            write(file, padding);
        }
        if (out.length() != SIZE) {
            throw new IOException(out + " is " + out.length() + " bytes, not " + SIZE);
        }
    }

    static long write(OutputStream target, long padding) throws IOException {
        Counter counter = new Counter(target);
        ZipOutputStream zip = new ZipOutputStream(counter);
        CRC32 crc = new CRC32();
        crc.update(CONTENT);
        // ZipOutputStream needs size, compressed size and CRC before a stored entry's data, so the
        // CRC is worked out ahead.
        zip.putNextEntry(stored(FILE, CONTENT.length, crc.getValue()));
        zip.write(CONTENT);
        byte[] zeros = new byte[65536];
        crc.reset();
        // The padding's CRC is taken in 64 KiB chunks, the last one shorter: padding 100000 gives
        // 65536 then 34464.
        for (long left = padding; left > 0; left -= zeros.length) {
            crc.update(zeros, 0, (int) Math.min(left, zeros.length));
        }
        // With padding 0 this entry is still written empty, so the measuring run already counts
        // its headers.
        zip.putNextEntry(stored("padding", padding, crc.getValue()));
        for (long left = padding; left > 0; left -= zeros.length) {
            zip.write(zeros, 0, (int) Math.min(left, zeros.length));
        }
        // close writes the central directory, which the count includes, and also closes the
        // target.
        zip.close();
        return counter.count;
    }

    static ZipEntry stored(String name, long size, long crc) {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(size);
        entry.setCompressedSize(size);
        entry.setCrc(crc);
        // A fixed time keeps the output the same from one build to the next.
        entry.setTime(1465084800000L);
        return entry;
    }

    /** Passes the bytes on and counts them. */
    static class Counter extends OutputStream {
        final OutputStream target;
        long count;

        Counter(OutputStream target) {
            this.target = target;
        }

        @Override
        public void write(int b) throws IOException {
            // Goes through the array write so each byte is counted once.
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            count += len;
            target.write(b, off, len);
        }
    }
}

// Stand-in for android-gif-drawable's GifDrawable (its AAR needs native code): reads a GIF file and counts its frames.
package pl.droidsonroids.gif;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike GifDrawable, which is a Drawable that decodes and animates the frames, this stub extends
 * no class and only walks the file's block structure to count image descriptors; no pixels are
 * decoded.
 */
public class c_2 {
    private final int frameCount;

    /** Throws IOException when the file cannot be read or is not a GIF. */
    public c_2(String filePath) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)))) {
            frameCount = countFrames(in);
        }
    }

    /** Number of frames. */
    public int c() {
        return frameCount;
    }

    private static int countFrames(DataInputStream in) throws IOException {
        byte[] header = new byte[6];
        in.readFully(header);
        String signature = new String(header, "US-ASCII");
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new IOException("not a GIF file");
        }
        in.skipBytes(4);
        int flags = in.readUnsignedByte();
        in.skipBytes(2);
        if ((flags & 0x80) != 0) {
            skipFully(in, 3 << ((flags & 7) + 1));
        }
        int frames = 0;
        try {
            while (true) {
                int block = in.readUnsignedByte();
                if (block == 0x2C) {
                    in.skipBytes(8);
                    int imageFlags = in.readUnsignedByte();
                    if ((imageFlags & 0x80) != 0) {
                        skipFully(in, 3 << ((imageFlags & 7) + 1));
                    }
                    in.readUnsignedByte();
                    skipSubBlocks(in);
                    frames++;
                } else if (block == 0x21) {
                    in.readUnsignedByte();
                    skipSubBlocks(in);
                } else {
                    break;
                }
            }
        } catch (EOFException e) {
            // a truncated file keeps the frames read so far
        }
        return frames;
    }

    private static void skipSubBlocks(DataInputStream in) throws IOException {
        int size;
        while ((size = in.readUnsignedByte()) != 0) {
            skipFully(in, size);
        }
    }

    private static void skipFully(InputStream in, int count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}

/*
 * Reads a file in two stages. It first rejects the file unless its opening two bytes match a fixed
 * header. It then scans byte by byte for a four-byte marker, reads the little-endian length that
 * follows it, and loads that many bytes into memory. Results go back through the
 * ParseSoundListener passed to parse, and both streams are closed in a finally block on every
 * path.
 */
package com.brinoto.cropper.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioPicParser {
    private int sampleCount;

    /**
     * Calls onFailure for a missing file, wrong first two bytes or no marker. Exceptions are
     * printed and also reported through onFailure.
     */
    public void parse(String path, ParseSoundListener listener) {
        File file = new File(path);
        if(file.exists()) {
            ByteArrayInputStream out = null;
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                // file must start with the JPEG SOI marker 0xFF 0xD8
                if(in.read() != 255 || in.read() != 216) {
                    listener.onFailure();
                    return;
                }

                boolean found = false;
                int i;
                // scan for the "RIFF" chunk marker
                while((i = in.read()) != -1) {
                    // mark(3) records the position just after the candidate first byte. When one
                    // of the next three reads fails to match, reset returns there and those bytes
                    // are examined again as possible marker starts, so a marker beginning inside a
                    // failed partial match is not skipped.
                    in.mark(3);
                    if(i == 82 && in.read() == 73 && in.read() == 70 && in.read() == 70) {
                        found = true;
                        break;
                    }
                    in.reset();
                }

                if(found) {
                    byte[] sizeBytes = new byte[4];
                    in.read(sizeBytes, 0, 4);
                    int size = this.readIntLittleEndian(sizeBytes);
                    // A length larger than the whole file is rejected before allocating: a
                    // 1000-byte file claiming 5000 bytes goes straight to onFailure. A length
                    // whose top byte is 0x80 or more decodes negative and passes here, but the
                    // array allocation then throws, and the generic catch also ends in onFailure.
                    if(size > file.length()) {
                        listener.onFailure();
                        return;
                    }
                    byte[] data = new byte[size];
                    in.read(data, 0, size);
                    in.close();
                    out = new ByteArrayInputStream(data);
                    out.read(sizeBytes, 0, 4);
                    String result = "";
                    if(!TextUtils.isEmpty(result)) {
                        listener.onParsed(result, this.sampleCount);
                        return;
                    }
                }

                listener.onFailure();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                listener.onFailure();
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFailure();
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            listener.onFailure();
        }
    }

    /**
     * Bytes are little-endian, with data[0] the lowest, so {0x10, 0x01, 0, 0} gives 0x0110 = 272.
     * Masking with 0xff keeps a byte such as -1 as 255 instead of sign-extending it.
     */
    private int readIntLittleEndian(byte[] data) {
        return (data[3] & 0xff) << 24 | (data[2] & 0xff) << 16 | (data[1] & 0xff) << 8 | (data[0] & 0xff) << 0;
    }

public interface ParseSoundListener {
    void onParsed(String result, int sampleCount);

    void onFailure();
}
}

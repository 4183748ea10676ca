/*
 * Writes a 44-byte WAV header on open and appends samples as little-endian 16-bit values on write.
 * On close it patches the two size fields that open left as placeholders. All three public methods
 * are synchronized on the writer, so a write and a close from different threads never interleave.
 * The file field is the shared state: null means nothing is open, and write and close then do
 * nothing.
 */
package speciallog;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the audio that is played or captured (16-bit mono PCM) into a WAV file under the app's
 * special_log folder, for checking sound problems. The sizes in the header are set on close.
 */
public class SpecialLogWriter {

    private static final int HEADER_SIZE = 44;

    private RandomAccessFile file;
    private long dataSize;

    /** Creates special_log/NAME.wav; false when it cannot be made. */
    public synchronized boolean open(Context context, String name, int sampleRate) {
        try {
            File base = context.getExternalFilesDir(null);
            File dir = new File(base != null ? base : context.getFilesDir(), "special_log");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            file = new RandomAccessFile(new File(dir, name + ".wav"), "rw");
            // Truncates a file left from an earlier recording with the same name, so its old
            // samples cannot trail the new header.
            file.setLength(0);
            dataSize = 0;
            writeHeader(sampleRate);
            return true;
        } catch (IOException e) {
            file = null;
            return false;
        }
    }

    /** Appends the first count samples of pcm. */
    public synchronized void write(short[] pcm, int count) {
        if (file == null || pcm == null || count <= 0) {
            return;
        }
        // A count larger than the array is cut to its length, so a count of 500 with 320 samples
        // writes 640 bytes.
        int n = Math.min(count, pcm.length);
        byte[] bytes = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            // Low byte first: the sample 0x1234 is stored as 0x34 followed by 0x12.
            bytes[2 * i] = (byte) pcm[i];
            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        try {
            file.write(bytes);
            dataSize += bytes.length;
        } catch (IOException e) {
            // After a failed write, the header is finalized with the bytes counted so far, and all
            // later writes are ignored.
            close();
        }
    }

    /** Puts the final sizes into the header and closes the file. */
    public synchronized void close() {
        if (file == null) {
            return;
        }
        try {
            file.seek(4);
            // The RIFF size counts everything after its own field, which is 36 header bytes plus
            // the data, so 2000 data bytes give 2036.
            file.write(le32(HEADER_SIZE - 8 + dataSize));
            file.seek(40);
            file.write(le32(dataSize));
            file.close();
        } catch (IOException e) {
            // the samples written so far stay in the file
        }
        file = null;
    }

    private void writeHeader(int sampleRate) throws IOException {
        file.writeBytes("RIFF");
        file.write(le32(HEADER_SIZE - 8));
        file.writeBytes("WAVEfmt ");
        file.write(le32(16));
        file.write(new byte[] { 1, 0, 1, 0 });      // PCM, one channel
        file.write(le32(sampleRate));
        file.write(le32(sampleRate * 2L));          // bytes per second
        file.write(new byte[] { 2, 0, 16, 0 });     // block align, bits per sample
        file.writeBytes("data");
        file.write(le32(0));
    }

    private static byte[] le32(long v) {
        return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
    }
}

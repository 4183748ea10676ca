/*
 * A fixed-size FIFO of short-sample frames kept in one array: write() appends a frame of frameSize
 * samples after the newest, and read() removes the oldest. Once maxCount frames are held, a write
 * overwrites the oldest and moves readPos past it. allocate() must run before write or read, and
 * it resets maxCount to capacity / frameSize, for example 6400 / 320 = 20.
 */
package audio;

public class RingBuffer {
    public int capacity = 32 * 200;
    public short[] buffer = null;
    public int frameSize = 32 * 10;
    public int count = 0;
    public int maxCount = 20;
    public int readPos = 0;

    public void write(short[] inBuf) {
        int pos;
        // Example: with readPos 640 and count 20, (640 + 6400) % 6400 = 640, the oldest frame,
        // which the block below then skips.
        pos = (readPos + count * frameSize) % capacity;
        System.arraycopy(inBuf, 0, buffer, pos, frameSize);
        count++;
        if(count > maxCount) {
            count = maxCount;
            readPos = readPos + frameSize;
            if(readPos >= capacity) {
                readPos = 0;
            }
        }
    }

    public void reset() {
        count = 0;
        readPos = 0;
    }

    public boolean read(short[] outBuf) {
        boolean ret;
        if(count > 0) {
            System.arraycopy(buffer, readPos, outBuf, 0, frameSize);
            count--;
            readPos = readPos + frameSize;
            if(readPos >= capacity) {
                readPos = 0;
            }
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public void allocate() {
        buffer = new short[capacity];
        maxCount = capacity / frameSize;
        count = 0;
        readPos = 0;
    }

    public void release() {
        buffer = null;
        count = 0;
        readPos = 0;
    }
}

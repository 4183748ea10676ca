package filter;

/**
 * Stand-in for the native sample-rate converter the low-latency audio path calls (the device's
 * digital filter library is not available). It converts 16-bit mono PCM by up/down ratio with
 * linear interpolation, carrying the last sample across frames so that frames join smoothly.
 */
public class DigitalFilter {

    private boolean initialized;
    private short last;

    /** Prepares the filter for the given channel count (mono only); 0 on success. */
    public int init(int channels, int mode) {
        if (channels != 1) {
            return -1;
        }
        initialized = true;
        last = 0;
        return 0;
    }

    /**
     * Converts count samples of in to count * up / down samples, written to out from offset.
     * Returns 0, or -1 when the filter is not initialised or the buffers are too small.
     */
    public int convert(int count, short[] in, int up, int down, short[] out, int offset) {
        if (!initialized || in == null || out == null || up <= 0 || down <= 0 || count <= 0 || count > in.length) {
            return -1;
        }
        int outCount = count * up / down;
        if (offset < 0 || offset + outCount > out.length) {
            return -1;
        }
        for (int k = 0; k < outCount; k++) {
            long t = (long) k * down;          // position in 1/up steps of an input sample
            int i = (int) (t / up);
            int frac = (int) (t % up);
            int prev = i == 0 ? last : in[i - 1];
            out[offset + k] = (short) (prev + (in[i] - prev) * frac / up);
        }
        last = in[count - 1];
        return 0;
    }

    public void release() {
        initialized = false;
        last = 0;
    }
}

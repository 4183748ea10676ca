package audio;

/**
 * A single frame passed along with its size and timestamp.
 */
public class FrameBuffer {
  public int    size        = 0;
  public byte[] data           = null;
  public long   timestamp      = 0L;
}

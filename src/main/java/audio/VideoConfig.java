/*
 * Video encoding settings, defaulting to 320x240 at 15 frames per second with bitRate 384.
 */
package audio;

public class VideoConfig {

  public int level                     = 12;
  public int width                     = 320;
  public int height                    = 240;
  public int frameRate                  = 15;
  public int bitRate                   = 384;
  public int mode             = 1;

}

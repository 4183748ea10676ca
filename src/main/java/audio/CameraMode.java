/*
 * Holds one width and height pair with a boolean flag stored per size.
 */
package audio;

public class CameraMode {
    public int width = 0;
    public int height = 0;
    public boolean backFacing = false;
}

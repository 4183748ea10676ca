package com.zenlabex.android.endd.univerge.st.orca.service.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/*
 * Animation that rotates a view in 3D around one axis.
 */
public class RotateCustomAnimation extends Animation {
    /*
     * Rotate around the X axis
     */
    public static final int AXIS_X = 0;

    /*
     * Rotate around the Y axis
     */
    public static final int AXIS_Y = 1;

    /*
     * Rotate around the Z axis
     */
    public static final int AXIS_Z = 2;

    /*
     * Camera
     */
    private Camera camera;

    private final float DEF_XAXIS = 0;

    private final float DEF_YAXIS = 0;

    private final float fromDegrees;

    private final float toDegrees;

    private final float centerX;

    private final float centerY;

    private final float depthZ;

    /*
     * true: depth grows with time, false: depth shrinks with time
     */
    private final boolean reverse;

    /*
     * Rotation axis
     */
    private int AXIS = AXIS_X;

    /*
     * @param fromDegrees
     * start angle
     * @param toDegrees
     * end angle
     * @param centerX
     * rotation center X
     * @param centerY
     * rotation center Y
     * @param depthZ
     * Z translation depth
     * @param reverse
     * direction of the Z translation
     */
    public RotateCustomAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
            boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The camera state is saved before and restored after each frame so translations and
        // rotations from one frame never accumulate into the next.
        Matrix matrix = t.getMatrix();

        camera.save();

        float degrees = 0;

        // Translate along Z depending on the direction
        if (reverse) {
            // With reverse set, the Z offset grows from 0 at the start to depthZ at the end;
            // otherwise it shrinks from depthZ to 0.
            camera.translate(DEF_XAXIS, DEF_YAXIS, depthZ * interpolatedTime);
        } else {
            camera.translate(DEF_XAXIS, DEF_YAXIS, depthZ * (1 - interpolatedTime));
        }

        // Current angle for this point of the animation
        degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        // Rotate around the selected axis
        switch (AXIS) {
            case AXIS_Y:
                camera.rotateY(degrees);
                break;
            case AXIS_Z:
                camera.rotateZ(degrees);
                break;
            case AXIS_X:
            default:
                camera.rotateX(degrees);
                break;
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Rotate around the given center point
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation must not run before initialize.
        camera = new Camera();
    }

    /*
     * Sets the rotation axis. Any value other than the following rotates around X.
     * AXIS_Y
     * - Y axis
     * AXIS_Z
     * - Z axis
     */
    public void setAxis(int axis) {
        AXIS = axis;
    }

}

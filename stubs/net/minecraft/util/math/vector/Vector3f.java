/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: an axis that makes the turns
 * MatrixStack applies; in 2D only its Z part counts.
 */
package net.minecraft.util.math.vector;

public class Vector3f {
    /** The positive Z axis, out of the screen. */
    public static final Vector3f field_229183_f_ = new Vector3f(1.0F);

    private final float z;

    private Vector3f(float z) {
        this.z = z;
    }

    /** A turn of the given degrees about this axis. */
    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(degrees * this.z);
    }
}

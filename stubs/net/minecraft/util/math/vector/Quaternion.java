/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: only a turn about the screen's
 * Z axis, which is all the 2D stand-in draws with.
 */
package net.minecraft.util.math.vector;

public class Quaternion {
    private final float zDegrees;

    Quaternion(float zDegrees) {
        this.zDegrees = zDegrees;
    }

    public float getZDegrees() {
        return this.zDegrees;
    }
}

/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a plain 2D transform stack, so
 * that whatever the stand-in draws is printed at the point where it would land on the screen.
 */
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<double[]> saved = new ArrayDeque<>();
    /**
     * Affine transform {a, b, c, d, tx, ty}: a point (x, y) lands at (a*x + c*y + tx, b*x + d*y + ty).
     */
    private double[] m = {1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D};

    /** Push. */
    public void func_227860_a_() {
        this.saved.push(this.m.clone());
    }

    /** Pop. */
    public void func_227865_b_() {
        this.m = this.saved.pop();
    }

    /** Translate. */
    public void func_227861_a_(double x, double y, double z) {
        this.m[4] += this.m[0] * x + this.m[2] * y;
        this.m[5] += this.m[1] * x + this.m[3] * y;
    }

    /** Scale. */
    public void func_227862_a_(float x, float y, float z) {
        this.m[0] *= x;
        this.m[1] *= x;
        this.m[2] *= y;
        this.m[3] *= y;
    }

    /** Rotate; only a turn in the screen plane is kept. */
    public void func_227863_a_(Quaternion rotation) {
        double rad = Math.toRadians(rotation.getZDegrees());
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double a = this.m[0];
        double b = this.m[1];
        double c = this.m[2];
        double d = this.m[3];
        this.m[0] = a * cos + c * sin;
        this.m[1] = b * cos + d * sin;
        this.m[2] = c * cos - a * sin;
        this.m[3] = d * cos - b * sin;
    }

    /** Where the point lands, as "(x, y)" rounded to whole units. */
    public String at(double x, double y) {
        long px = Math.round(this.m[0] * x + this.m[2] * y + this.m[4]);
        long py = Math.round(this.m[1] * x + this.m[3] * y + this.m[5]);
        return "(" + px + ", " + py + ")";
    }

    /** The turn of the current transform in degrees, for the printed lines. */
    public double rotationDegrees() {
        return Math.toDegrees(Math.atan2(this.m[1], this.m[0]));
    }
}

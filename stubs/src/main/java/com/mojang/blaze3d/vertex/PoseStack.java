// Stand-in for the host (Mojang blaze3d): a stack of affine transforms (4x4 matrices) for submitting geometry.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of poses; geometry is transformed by the top pose. Plain row-major 4x4 matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose());
    }

    public Pose last() {
        return stack.peek();
    }

    public void pushPose() {
        stack.push(last().copy());
    }

    public void popPose() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("PoseStack underflow");
        }
        stack.pop();
    }

    public boolean isEmpty() {
        return stack.size() == 1;
    }

    public void translate(double x, double y, double z) {
        last().multiply(new float[] {
                1, 0, 0, (float) x,
                0, 1, 0, (float) y,
                0, 0, 1, (float) z,
                0, 0, 0, 1 });
    }

    public void scale(float x, float y, float z) {
        last().multiply(new float[] {
                x, 0, 0, 0,
                0, y, 0, 0,
                0, 0, z, 0,
                0, 0, 0, 1 });
    }

    /** Rotates about the Y axis by the given degrees. */
    public void rotateY(float degrees) {
        float r = (float) Math.toRadians(degrees);
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        last().multiply(new float[] {
                c, 0, s, 0,
                0, 1, 0, 0,
                -s, 0, c, 0,
                0, 0, 0, 1 });
    }

    /** One transform: a 4x4 matrix for positions (its upper 3x3 also turns normals). */
    public static final class Pose {
        private final float[] m;

        Pose() {
            this.m = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
        }

        private Pose(float[] m) {
            this.m = m.clone();
        }

        public Pose copy() {
            return new Pose(m);
        }

        void multiply(float[] other) {
            float[] r = new float[16];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    float sum = 0;
                    for (int k = 0; k < 4; k++) {
                        sum += m[row * 4 + k] * other[k * 4 + col];
                    }
                    r[row * 4 + col] = sum;
                }
            }
            System.arraycopy(r, 0, m, 0, 16);
        }

        /** The position transformed by this pose. */
        public float[] transformPosition(float x, float y, float z) {
            return new float[] {
                    m[0] * x + m[1] * y + m[2] * z + m[3],
                    m[4] * x + m[5] * y + m[6] * z + m[7],
                    m[8] * x + m[9] * y + m[10] * z + m[11] };
        }

        /** The direction turned by this pose (no translation), normalised. */
        public float[] transformNormal(float x, float y, float z) {
            float nx = m[0] * x + m[1] * y + m[2] * z;
            float ny = m[4] * x + m[5] * y + m[6] * z;
            float nz = m[8] * x + m[9] * y + m[10] * z;
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            return len == 0 ? new float[] { 0, 0, 0 } : new float[] { nx / len, ny / len, nz / len };
        }
    }
}

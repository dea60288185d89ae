// Stand-in for the host (Mojang blaze3d): a stack of poses for submitting geometry; a pose here is a translation (nothing rotates or scales).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.push(new Pose(0, 0, 0));
	}

	public Pose last() {
		return stack.peek();
	}

	public void pushPose() {
		stack.push(last());
	}

	public void popPose() {
		stack.pop();
	}

	public void translate(double x, double y, double z) {
		Pose p = stack.pop();
		stack.push(new Pose(p.x + (float) x, p.y + (float) y, p.z + (float) z));
	}

	/** One pose: positions are moved by its offset; normals are left as they are. */
	public static final class Pose {
		final float x;
		final float y;
		final float z;

		Pose(float x, float y, float z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}
}

// Stand-in for the host (game): Direction, the six block faces, with Axis and Plane.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(Axis.Y, 0, -1, 0, -1),
	UP(Axis.Y, 0, 1, 0, -1),
	NORTH(Axis.Z, 0, 0, -1, 2),
	SOUTH(Axis.Z, 0, 0, 1, 0),
	WEST(Axis.X, -1, 0, 0, 1),
	EAST(Axis.X, 1, 0, 0, 3);

	public static final Codec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
	private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

	private final Axis axis;
	private final int stepX, stepY, stepZ;
	/** south 0, west 1, north 2, east 3 (yaw / 90); -1 vertical. */
	private final int data2d;

	Direction(Axis axis, int stepX, int stepY, int stepZ, int data2d) {
		this.axis = axis;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.data2d = data2d;
	}

	public Axis getAxis() {
		return axis;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	/** Clockwise seen from above: north, east, south, west. */
	public Direction getClockWise() {
		if (data2d < 0) {
			throw new IllegalStateException("No clockwise of " + this);
		}
		return BY_2D[(data2d + 1) & 3];
	}

	public Direction getCounterClockWise() {
		if (data2d < 0) {
			throw new IllegalStateException("No counter-clockwise of " + this);
		}
		return BY_2D[(data2d + 3) & 3];
	}

	/** south 0, west 90, north 180, east 270. */
	public float toYRot() {
		return (data2d & 3) * 90;
	}

	/** The horizontal direction nearest to a yaw. */
	public static Direction fromYRot(double yaw) {
		return BY_2D[Mth.floor(yaw / 90.0 + 0.5) & 3];
	}

	public static Direction getRandom(RandomSource random) {
		return values()[random.nextInt(6)];
	}

	public static Direction byName(String name) {
		for (Direction d : values()) {
			if (d.getName().equals(name)) {
				return d;
			}
		}
		return null;
	}

	public String getName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	@Override
	public String getSerializedName() {
		return getName();
	}

	@Override
	public String toString() {
		return getName();
	}

	public enum Axis implements StringRepresentable {
		X, Y, Z;

		public boolean isHorizontal() {
			return this != Y;
		}

		public int choose(int x, int y, int z) {
			return this == X ? x : this == Y ? y : z;
		}

		public double choose(double x, double y, double z) {
			return this == X ? x : this == Y ? y : z;
		}

		/** The two directions along this axis, negative first. */
		public Direction[] getDirections() {
			return this == X ? new Direction[] {WEST, EAST} : this == Y ? new Direction[] {DOWN, UP} : new Direction[] {NORTH, SOUTH};
		}

		@Override
		public String getSerializedName() {
			return name().toLowerCase(java.util.Locale.ROOT);
		}

		@Override
		public String toString() {
			return getSerializedName();
		}
	}

	/**
	 * Only HORIZONTAL exists in this stub, while the game's Plane also has VERTICAL (down and up),
	 * so code that names Plane.VERTICAL does not compile against it.
	 */
	public enum Plane implements Iterable<Direction> {
		HORIZONTAL;

		private static final List<Direction> FACES = List.of(NORTH, EAST, SOUTH, WEST);

		public Direction getRandomDirection(RandomSource random) {
			return FACES.get(random.nextInt(4));
		}

		@Override
		public Iterator<Direction> iterator() {
			return FACES.iterator();
		}

		public Stream<Direction> stream() {
			return FACES.stream();
		}
	}
}

// Stand-in for the host (game): BlockPos, an immutable block position, and MutableBlockPos.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	/** Encoded as [x, y, z]. */
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf().validate(l -> l.size() == 3, l -> "Not 3 coordinates: " + l)
			.xmap(l -> new BlockPos(l.get(0), l.get(1), l.get(2)), p -> List.of(p.x, p.y, p.z));
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
	}

	public static BlockPos containing(Vec3 v) {
		return containing(v.x, v.y, v.z);
	}

	/** x in the top 26 bits, z in the next 26, y in the low 12. */
	public long asLong() {
		return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (long) y & 0xFFF;
	}

	public static BlockPos of(long p) {
		return new BlockPos((int) (p >> 38), (int) (p << 52 >> 52), (int) (p << 26 >> 38));
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(x, y, z);
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction d) {
		return relative(d, 1);
	}

	public BlockPos relative(Direction d, int n) {
		return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
	}

	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int n) {
		return offset(0, n, 0);
	}

	public BlockPos below() {
		return below(1);
	}

	public BlockPos below(int n) {
		return offset(0, -n, 0);
	}

	/**
	 * The (2r+1)² square around the centre in the plane of the two directions, as a square spiral outward
	 * (each ring before the next): 1 step along first, 1 along second, 2 against first, 2 against second, 3...
	 * The yielded mutable position is reused.
	 */
	public static Iterable<MutableBlockPos> spiralAround(BlockPos centre, int radius, Direction first, Direction second) {
		long total = (2L * radius + 1) * (2L * radius + 1);
		Direction[] legs = {first, second, first.getOpposite(), second.getOpposite()};
		return () -> new Iterator<>() {
			final MutableBlockPos cursor = centre.mutable();
			long yielded;
			int legLength = 1, legStep, leg;

			public boolean hasNext() {
				return yielded < total;
			}

			public MutableBlockPos next() {
				if (yielded++ > 0) {
					cursor.move(legs[leg]);
					if (++legStep == legLength) {
						legStep = 0;
						leg = (leg + 1) & 3;
						legLength += leg % 2 == 0 ? 1 : 0;
					}
				}
				return cursor;
			}
		};
	}

	@Override
	public String toString() {
		// Always says BlockPos, even for a MutableBlockPos, which the game's toString names by its
		// own class.
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(x, y, z);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public MutableBlockPos set(Vec3i v) {
			return set(v.x, v.y, v.z);
		}

		public MutableBlockPos setY(int y) {
			this.y = y;
			return this;
		}

		public MutableBlockPos move(Direction d) {
			return move(d.getStepX(), d.getStepY(), d.getStepZ());
		}

		public MutableBlockPos move(int dx, int dy, int dz) {
			return set(x + dx, y + dy, z + dz);
		}
	}
}

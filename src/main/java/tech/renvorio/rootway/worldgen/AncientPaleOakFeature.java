package tech.renvorio.rootway.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HangingMossBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

import org.jspecify.annotations.Nullable;

import tech.renvorio.rootway.block.AncientHeartBlock;
import tech.renvorio.rootway.registry.RootwayBlocks;

/**
 * A giant, gnarled pale oak: a thick tapered trunk that sways and leans as it rises, exposed
 * roots, several arching branches each ending in a blob of {@code pale_oak_leaves}, and a broad
 * leaf dome on top. Hanging moss drapes from the leaves and pale moss covers the ground around
 * the base. With probability {@code heartChance} the trunk carries an ancient heart, with a
 * hollow opened beside it, a moss carpet on its floor and resin on its walls.
 */
public record AncientPaleOakFeature(IntProvider height, float heartChance) implements Feature {
    public static final MapCodec<AncientPaleOakFeature> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    IntProviders.codec(12, 32)
                            .fieldOf("height")
                            .forGetter(AncientPaleOakFeature::height),
                    Codec.floatRange(0, 1)
                            .optionalFieldOf("heart_chance", 1f)
                            .forGetter(AncientPaleOakFeature::heartChance))
            .apply(instance, AncientPaleOakFeature::new));

    /**
     * The longest a branch grows out from the trunk.
     */
    private static final int MAX_BRANCH_LENGTH = 8;

    public MapCodec<AncientPaleOakFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Near the centre of the chunk, jittered by up to two blocks on each axis.
        int x = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getX())) + 8 + random.nextInt(5)
                - 2;
        int z = SectionPos.sectionToBlockCoord(SectionPos.blockToSectionCoord(origin.getZ())) + 8 + random.nextInt(5)
                - 2;
        BlockPos base = groundAt(level, x, z);
        int height = this.height.sample(random);
        // Rejects a tree whose top could pass the build limit: the trunk, two crown logs and a
        // leaf dome of vertical radius 3 reach at most height + 8 above the base.
        if (base == null || base.getY() + height + 8 >= level.getMaxY()) {
            return false;
        }

        Trunk trunk = new Trunk(base, height, random);
        BlockState woodState = RootwayBlocks.ANCIENT_PALE_OAK_LOG.get().defaultBlockState();
        List<BlockPos> leavesPos = new ArrayList<>();

        // The trunk: round cross sections centred on each level's swaying centre. Below the base
        // it also replaces ground, forming a buried buttress.
        for (int y = -3; y <= height; y++) {
            double radius = trunk.radius(y);
            double cx = trunk.offsetX(y);
            double cz = trunk.offsetZ(y);
            // One block beyond the radius so the square scan still covers the circle after the
            // centre has swayed off the base column.
            int reach = Mth.ceil(radius + 1.0D);
            for (int tx = -reach; tx <= reach; tx++) {
                for (int tz = -reach; tz <= reach; tz++) {
                    double dx = tx - cx;
                    double dz = tz - cz;
                    // The sway offset is fractional, so each circle is tested against the true
                    // centre rather than the block grid.
                    if (dx * dx + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = base.offset(tx, y, tz);
                    // Below the base the buttress may also eat into dirt, grass or pale moss; at
                    // or above the base it only fills air, leaves or dry replaceable blocks, so
                    // existing stone and water stay untouched.
                    if (y < 0 ? isGround(level.getBlockState(pos)) || canGrowInto(level.getBlockState(pos))
                            : canGrowInto(level.getBlockState(pos))) {
                        level.setBlock(pos, woodState, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Exposed roots spreading out from the foot of the trunk.
        growRoots(level, random, trunk);

        // The great branches, each capped by a blob of leaves.
        int branches = 4 + random.nextInt(3);
        float spin = random.nextFloat() * Mth.TWO_PI;
        for (int i = 0; i < branches; i++) {
            // Spreads branches evenly around the trunk, with each one nudged by up to ±0.3 radians
            // so the pattern looks less regular.
            float angle = spin + i * Mth.TWO_PI / branches + (random.nextFloat() - 0.5F) * 0.6F;
            // Branches leave the trunk between 55% and 90% of its height; with height 20 that is y
            // 11 to 17.
            int startY = Mth.floor(height * (0.55F + random.nextFloat() * 0.35F));
            growBranch(level, random, trunk, angle, startY, leavesPos);
        }

        // The crown: a broad dome on top of a short extension of the trunk.
        BlockPos crown = base.offset(Mth.floor(trunk.offsetX(height) + 0.5D), height, Mth.floor(trunk.offsetZ(height) + 0.5D));
        for (int extra = 1; extra <= 2; extra++) {
            setIfFree(level, crown.above(extra), woodState);
        }
        leafBlob(level, random, crown.above(2), 5.0D, 3.0D, leavesPos);

        // The look: hanging moss below the leaves, moss over the ground around the base, and
        // perhaps the lone heart.
        hangMoss(level, random, leavesPos);
        mossGround(level, random, base);
        // With heartChance 1, the default, every tree gets a heart; with 0 none do.
        if (random.nextFloat() < this.heartChance) {
            growHeart(level, random, trunk);
        }
        return true;
    }

    /**
     * Spreads a few roots out from where the trunk meets the ground, each descending as it goes,
     * evenly spaced around the trunk with a random starting angle and some jitter.
     */
    private void growRoots(WorldGenLevel level, RandomSource random, Trunk trunk) {
        BlockState woodState = RootwayBlocks.ANCIENT_PALE_OAK_WOOD.get().defaultBlockState();
        int roots = 5 + random.nextInt(3);
        float spin = random.nextFloat() * Mth.TWO_PI;
        for (int i = 0; i < roots; i++) {
            float angle = spin + i * Mth.TWO_PI / roots + (random.nextFloat() - 0.5F) * 0.5F;
            double length = 3.5D + random.nextDouble() * 3.0D;
            // Starts half a block inside the trunk's base radius so each root visibly grows out of
            // the wood with no gap.
            double startRadius = trunk.radius(0) - 0.5D;
            // Steps of half a block keep a diagonal root from skipping cells between samples.
            for (double s = startRadius; s <= startRadius + length; s += 0.5D) {
                double progress = (s - startRadius) / length;
                // starts 1.5 above the base and sinks to 1.5 below it by the tip
                double dy = 1.5D - progress * 3.0D;
                BlockPos pos = trunk.base.offset(
                        Mth.floor(Mth.cos(angle) * s + 0.5D),
                        Mth.floor(dy),
                        Mth.floor(Mth.sin(angle) * s + 0.5D));
                BlockState existing = level.getBlockState(pos);
                if (canGrowInto(existing) || isGround(existing)) {
                    level.setBlock(pos, woodState, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Grows one branch: a run out and slightly upward, axis-oriented so the wood grain follows it,
     * ending in a blob of leaves. A gentle arch keeps it from looking straight.
     */
    private void growBranch(WorldGenLevel level, RandomSource random, Trunk trunk, float angle, int startY,
            List<BlockPos> leavesPos) {
        double length = 5.0D + random.nextDouble() * 3.0D;
        double rise = 0.35D + random.nextDouble() * 0.35D;
        double dx = Mth.cos(angle);
        double dz = Mth.sin(angle);
        // The log axis follows the branch's dominant horizontal direction; Y is never used, even
        // though the branch rises.
        Direction.Axis axis = Math.abs(dx) > Math.abs(dz) ? Direction.Axis.X : Direction.Axis.Z;
        BlockState woodState = RootwayBlocks.ANCIENT_PALE_OAK_LOG.get().defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, axis);
        BlockPos tip = trunk.base;
        double startX = trunk.offsetX(startY);
        double startZ = trunk.offsetZ(startY);
        for (double s = 0; s <= length; s += 0.5D) {
            // A sine bump that is zero at both ends and peaks at 0.8 blocks halfway, lifting the
            // middle of the branch into an arch.
            double arch = Math.sin(s / length * Math.PI) * 0.8D;
            BlockPos pos = trunk.base.offset(
                    Mth.floor(startX + dx * s + 0.5D),
                    startY + Mth.floor(s * rise + arch),
                    Mth.floor(startZ + dz * s + 0.5D));
            setIfFree(level, pos, woodState);
            // a second row under the inner stretch thickens the branch near the trunk
            if (s < length * 0.35D) {
                setIfFree(level, pos.below(), woodState);
            }
            // Ends on the last sampled block, so the leaf blob is centred one block above the
            // branch's end.
            tip = pos;
        }
        leafBlob(level, random, tip.above(), 3.2D + random.nextDouble() * 1.0D, 2.0D + random.nextDouble() * 0.6D,
                leavesPos);
    }

    /**
     * A squashed ellipsoid of persistent pale-oak leaves, ragged at the rim. Every placed leaf is
     * recorded in {@code leavesPos}.
     */
    private static void leafBlob(WorldGenLevel level, RandomSource random, BlockPos centre, double radiusXZ,
            double radiusY, List<BlockPos> leavesPos) {
        // Persistent leaves at distance 1 do not decay even if they are far from a log.
        BlockState leaf = Blocks.PALE_OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true)
                .setValue(LeavesBlock.DISTANCE, 1);
        int maxXZ = Mth.ceil(radiusXZ);
        int maxY = Mth.ceil(radiusY);
        for (int x = -maxXZ; x <= maxXZ; x++) {
            for (int y = -maxY; y <= maxY; y++) {
                for (int z = -maxXZ; z <= maxXZ; z++) {
                    // a soft ellipsoid with a ragged rim: dense at the centre, thinner at the edge
                    double d = (x * x + z * z) / (radiusXZ * radiusXZ) + (y * y) / (radiusY * radiusY);
                    // Each cell gets its own random threshold between 0.75 and 1, so cells near
                    // the rim are kept only some of the time.
                    if (d > 1.0D - random.nextDouble() * 0.25D) {
                        continue;
                    }
                    BlockPos pos = centre.offset(x, y, z);
                    BlockState existing = level.getBlockState(pos);
                    if (existing.isAir() || (existing.canBeReplaced() && existing.getFluidState().isEmpty())) {
                        level.setBlock(pos, leaf, Block.UPDATE_CLIENTS);
                        leavesPos.add(pos);
                    }
                }
            }
        }
    }

    /**
     * Hangs strands of pale hanging moss from the undersides of the crown's leaves.
     */
    private void hangMoss(WorldGenLevel level, RandomSource random, List<BlockPos> leavesPos) {
        BlockState moss = Blocks.PALE_HANGING_MOSS.defaultBlockState();
        for (BlockPos leaf : leavesPos) {
            // Only about 18% of leaves get a strand, and only where the block directly below is
            // open air.
            if (random.nextFloat() > 0.18F || !level.getBlockState(leaf.below()).isAir()) {
                continue;
            }
            int length = 1 + random.nextInt(4);
            BlockPos.MutableBlockPos cursor = leaf.below().mutable();
            for (int i = 0; i < length; i++) {
                if (!level.getBlockState(cursor).isAir()) {
                    break;
                }
                // The last block of a strand is marked as the tip, whether the strand reached its
                // rolled length or the next block down is not air.
                boolean tip = i == length - 1 || !level.getBlockState(cursor.below()).isAir();
                level.setBlock(cursor, moss.setValue(HangingMossBlock.TIP, tip), Block.UPDATE_CLIENTS);
                if (tip) {
                    break;
                }
                cursor.move(Direction.DOWN);
            }
        }
    }

    /**
     * Blankets the ground around the trunk in pale moss, a disc that thins toward the edge.
     */
    private void mossGround(WorldGenLevel level, RandomSource random, BlockPos base) {
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                int d2 = x * x + z * z;
                // Chance falls from 0.6 at the centre to 0.2 at radius 8; beyond radius 8 the cell
                // is skipped.
                if (d2 > 64 || random.nextFloat() > 0.6F - d2 / 160.0F) {
                    continue;
                }
                BlockPos surface = groundAt(level, base.getX() + x, base.getZ() + z);
                // Skips columns whose ground is more than 6 blocks above or below the base, so
                // moss stays near the tree's foot.
                if (surface == null || Math.abs(surface.getY() - base.getY()) > 6) {
                    continue;
                }
                BlockPos ground = surface.below();
                if (level.getBlockState(ground).is(Blocks.GRASS_BLOCK)
                        || level.getBlockState(ground).is(Blocks.DIRT)) {
                    level.setBlock(ground, Blocks.PALE_MOSS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                    if (random.nextInt(3) == 0 && level.getBlockState(surface).isAir()) {
                        level.setBlock(surface, Blocks.PALE_MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Sets an awake, natural ancient heart into the lower trunk, clears a two-block-tall hollow
     * beside it towards a random horizontal side, lays moss on the hollow's floor and lets resin
     * weep from its walls.
     */
    private void growHeart(WorldGenLevel level, RandomSource random, Trunk trunk) {
        // The heart sits at 25% to 40% of the trunk's height and never lower than y 2; with height
        // 20 that is y 5 to 7.
        int heartY = Math.max(2, Mth.floor(trunk.height * (0.25F + random.nextFloat() * 0.15F)));
        BlockPos heart = trunk.base.offset(
                Mth.floor(trunk.offsetX(heartY) + 0.5D),
                heartY,
                Mth.floor(trunk.offsetZ(heartY) + 0.5D));
        level.setBlock(heart, RootwayBlocks.ANCIENT_HEART.get().defaultBlockState()
                .setValue(AncientHeartBlock.AXIS, Direction.Axis.Y)
                .setValue(AncientHeartBlock.AWAKE, true)
                .setValue(AncientHeartBlock.NATURAL, true), Block.UPDATE_CLIENTS);

        Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        // One block deeper than the trunk's radius at that height, so the hollow opens through the
        // trunk's surface.
        int depth = Mth.ceil(trunk.radius(heartY)) + 1;
        // the hollow: clear the trunk's logs out beside the heart
        for (int step = 1; step <= depth; step++) {
            for (int layer = 0; layer <= 1; layer++) {
                BlockPos inside = heart.relative(side, step).above(layer);
                // Clears only the trunk's own logs; roots, wood and other blocks inside the reach
                // stay.
                if (level.getBlockState(inside).is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get())) {
                    level.setBlock(inside, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        // a little moss on the floor, and resin weeping from the walls
        BlockPos floor = heart.relative(side, 1);
        if (level.getBlockState(floor).isAir()
                && level.getBlockState(floor.below()).isFaceSturdy(level, floor.below(), Direction.UP)) {
            level.setBlock(floor, Blocks.PALE_MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Runs after the hollow is cleared, because resin only goes into cells that are now air.
        weepResin(level, random, heart, side, depth);
    }

    /**
     * Scans down from the ocean-floor heightmap through air, leaves, logs and replaceable blocks
     * to the first ground block, and returns the position just above it. Returns null if any other
     * block is hit first or no ground is found within 40 blocks.
     */
    private static @Nullable BlockPos groundAt(WorldGenLevel level, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x,
                level.getHeight(Heightmap.Types.OCEAN_FLOOR, x, z), z);
        // Stops after 40 steps or at the world floor; the check below the cursor is what decides
        // ground.
        for (int tries = 0; tries < 40 && cursor.getY() > level.getMinY(); tries++) {
            BlockState state = level.getBlockState(cursor.below());
            if (isGround(state)) {
                return cursor.immutable();
            }
            // Passes through foliage, existing logs and replaceable plants so a tree can find the
            // soil under them.
            if (state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS) || state.canBeReplaced()) {
                cursor.move(Direction.DOWN);
                continue;
            }
            return null;
        }
        return null;
    }

    /**
     * Puts resin into the air spaces of the hollow: at each one, randomly chosen faces that touch
     * the trunk's logs or the heart get resin, less often the deeper into the hollow. The open side
     * never gets any.
     */
    private void weepResin(WorldGenLevel level, RandomSource random, BlockPos heart, Direction side, int depth) {
        BlockState resin = RootwayBlocks.ANCIENT_RESIN.get().defaultBlockState();
        for (int step = 1; step <= depth; step++) {
            for (int layer = 0; layer <= 1; layer++) {
                BlockPos inside = heart.relative(side, step).above(layer);
                if (!level.getBlockState(inside).isAir()) {
                    continue;
                }
                BlockState weeping = resin;
                for (Direction face : Direction.values()) {
                    // Each face has a 45% chance, minus 6 points per step into the hollow, of
                    // getting resin; from about step 8 on, no face can get any.
                    if (face == side || random.nextFloat() > 0.45F - step * 0.06F) {
                        continue;
                    }
                    BlockPos wall = inside.relative(face);
                    if (level.getBlockState(wall).is(RootwayBlocks.ANCIENT_PALE_OAK_LOG.get())
                            || wall.equals(heart)) {
                        weeping = weeping.setValue(MultifaceBlock.getFaceProperty(face), true);
                    }
                }
                // Places resin only if at least one face was set; a block with no faces is never
                // written.
                if (weeping != resin) {
                    level.setBlock(inside, weeping, Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /** Places a block only where the existing block can be grown into. */
    private static void setIfFree(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (canGrowInto(level.getBlockState(pos))) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }

    private static boolean canGrowInto(BlockState state) {
        // Replaceable blocks count only if they hold no fluid, so trunks never replace water or
        // lava.
        return state.isAir()
                || state.is(BlockTags.LEAVES)
                || (state.canBeReplaced() && state.getFluidState().isEmpty());
    }

    private static boolean isGround(BlockState state) {
        return state.is(BlockTags.DIRT)
                || state.is(Blocks.PALE_MOSS_BLOCK)
                || state.is(Blocks.GRASS_BLOCK);
    }

    /**
     * The trunk's shape: a radius that tapers with height and flares at the base, and a centre
     * line that sways and leans as it rises, with per-tree random phases and lean.
     */
    private static final class Trunk {
        final BlockPos base;
        final int height;

        private final double swayPhaseX;
        private final double swayPhaseZ;
        private final double leanX;
        private final double leanZ;

        Trunk(BlockPos base, int height, RandomSource random) {
            this.base = base;
            this.height = height;
            this.swayPhaseX = random.nextDouble() * Math.PI * 2.0D;
            this.swayPhaseZ = random.nextDouble() * Math.PI * 2.0D;
            // The lean is at most ±0.03 blocks per level; at height 30 that drifts up to about 0.9
            // blocks.
            this.leanX = (random.nextDouble() - 0.5D) * 0.06D;
            this.leanZ = (random.nextDouble() - 0.5D) * 0.06D;
        }

        /**
         * The cross-section radius at a height: a taper from a broad base towards the top, plus a
         * flare below y = 3, capped at 4.2.
         */
        double radius(int y) {
            double t = Mth.clamp((double) y / this.height, 0.0D, 1.0D);
            // Tapers from about 2.8 at the base to 1.25 at the top; the swell adds 0.45 per level
            // below 3, reaching 4.2 at y -3.
            double taper = 1.25D + 1.55D * Math.pow(1.0D - t, 1.4D);
            double swell = y < 3 ? (3 - y) * 0.45D : 0.0D;
            return Math.min(taper + swell, 4.2D);
        }

        /** How far east the trunk has drifted by a height: sway that grows with height, plus a lean. */
        double offsetX(int y) {
            // Sway amplitude is zero at the base and grows to 0.7 blocks at the top, so the foot
            // of the trunk stays centred.
            double t = (double) Math.max(0, y) / this.height;
            return Math.sin(y * 0.22D + this.swayPhaseX) * 0.7D * t + this.leanX * Math.max(0, y);
        }

        /** How far south the trunk has drifted by a height. */
        double offsetZ(int y) {
            double t = (double) Math.max(0, y) / this.height;
            return Math.sin(y * 0.19D + this.swayPhaseZ) * 0.7D * t + this.leanZ * Math.max(0, y);
        }
    }
}

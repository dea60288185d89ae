/*
 * Builds a density function that yields either island density or root density from one seeded
 * Archipelago, chosen by the single serialized output field. compileSampler draws a long from the
 * context's random under a fixed Rootway id, builds the Archipelago from it, and wraps it in the
 * sampler matching the output. The island sampler evaluates each point on its own. The root
 * sampler first gathers the strands that overlap a whole volume, then evaluates every point of
 * that volume against only those strands.
 */
package tech.renvorio.rootway.worldgen.archipelago;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.util.Interval;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import tech.renvorio.rootway.Rootway;

public record ArchipelagoFunction(Output output) implements DensityFunction
{
    /**
     * Only the output name is stored, so the seed is never serialized and is taken from the
     * compile context each time.
     */
    public static final MapCodec<ArchipelagoFunction> CODEC = Output.CODEC.fieldOf("output").xmap(ArchipelagoFunction::new, ArchipelagoFunction::output);

    public enum Output implements StringRepresentable
    {
        ISLANDS("islands"),
        ROOTS("roots");

        static final Codec<Output> CODEC = StringRepresentable.fromEnum(Output::values);

        private final String name;

        Output(String name)
        {
            this.name = name;
        }

        @Override
        public String getSerializedName()
        {
            return name;
        }
    }

    @Override
    public DensitySampler compileSampler(CompileContext context)
    {
        // Both outputs ask for the random under the same id, so an island function and a root
        // function compiled with the same context build their Archipelago from that same stream.
        Archipelago archipelago = Archipelago.forSeed(context.createRandom(Rootway.id("archipelago")).nextLong());
        return output == Output.ISLANDS ? new IslandSampler(archipelago) : new RootSampler(archipelago);
    }

    @Override
    public DensityFunction rewriteChildren(DfRewriteRule rule)
    {
        // Holds no child density functions, so there is nothing for the rule to rewrite.
        return this;
    }

    @Override
    public Interval range()
    {
        // These bounds are fixed constants, not computed from Archipelago, so they only hold while
        // its density formulas stay within them.
        return output == Output.ISLANDS ? Interval.of(-64.0F, 80.0F) : Interval.of(-16.0F, 6.0F);
    }

    @Override
    public @Axes int domainAxes()
    {
        return 7;
    }

    @Override
    public MapCodec<ArchipelagoFunction> codec()
    {
        return CODEC;
    }

    private record IslandSampler(Archipelago archipelago) implements DensitySampler
    {
        @Override
        public float sampleValue(SamplerContext context, int x, int y, int z)
        {
            return archipelago.islandDensity(x, y, z);
        }

        @Override
        public void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume)
        {
            // Islands get no batch path and are sampled point by point.
            DensitySampler.sampleVolumeNaive(context, output, volume, this);
        }
    }

    private record RootSampler(Archipelago archipelago) implements DensitySampler
    {
        @Override
        public float sampleValue(SamplerContext context, int x, int y, int z)
        {
            return archipelago.rootDensity(x, y, z);
        }

        @Override
        public void sampleVolume(SamplerContext context, DensityBuffer output, DensityVolume volume)
        {
            // Filtering once per volume means each point below tests a short strand list instead
            // of every strand near its cell.
            Archipelago.Strand[] strands = strandsTouching(volume);
            // The index runs y fastest, then x, then z, so for sizeY 3 the point at z 0, x 1, y 2
            // lands at 1*3+2 = 5.
            int index = 0;

            for (int z = 0; z < volume.sizeZ(); z++)
            {
                int blockZ = volume.blockZ(z);
                for (int x = 0; x < volume.sizeX(); x++)
                {
                    int blockX = volume.blockX(x);
                    for (int y = 0; y < volume.sizeY(); y++)
                    {
                        // Uses the static overload that takes the prefiltered strands, not the
                        // instance rootDensity that sampleValue calls.
                        output.set(index++, Archipelago.rootDensity(strands, blockX, volume.blockY(y), blockZ));
                    }
                }
            }
        }

        // Collects the strands from every 512-block cell covered by the volume that actually overlap its bounds.
        private Archipelago.Strand[] strandsTouching(DensityVolume volume)
        {
            // floorDiv keeps negative coordinates in the right cell: block -1 falls in cell -1,
            // where plain division would give cell 0.
            int minCellX = Math.floorDiv(volume.minBlockX(), Archipelago.CELL);
            int maxCellX = Math.floorDiv(volume.maxBlockX(), Archipelago.CELL);
            int minCellZ = Math.floorDiv(volume.minBlockZ(), Archipelago.CELL);
            int maxCellZ = Math.floorDiv(volume.maxBlockZ(), Archipelago.CELL);

            // Membership is by reference, so a strand object returned for several cells is kept
            // once, while equal but distinct objects would both be kept.
            Set<Archipelago.Strand> touching = Collections.newSetFromMap(new IdentityHashMap<>());
            for (int cellX = minCellX; cellX <= maxCellX; cellX++)
            {
                for (int cellZ = minCellZ; cellZ <= maxCellZ; cellZ++)
                {
                    for (Archipelago.Strand strand : archipelago.strandsNear(cellX, cellZ))
                    {
                        // The +1 on each max bound makes the box passed to overlaps extend past
                        // the volume's last block on each axis.
                        if (strand.overlaps(volume.minBlockX(), volume.minBlockY(), volume.minBlockZ(), volume.maxBlockX() + 1, volume.maxBlockY() + 1, volume.maxBlockZ() + 1))
                        {
                            touching.add(strand);
                        }
                    }
                }
            }
            // Array order follows the identity set's iteration, which carries no fixed order.
            return touching.toArray(Archipelago.Strand[]::new);
        }
    }
}

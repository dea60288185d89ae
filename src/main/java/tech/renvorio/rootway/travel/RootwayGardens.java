/*
 * Keeps, per level, a saved list of the pale gardens Rootway has made, each a centre and a radius.
 * Changes mark the data dirty so the level saves it. Searches read a copy from snapshot and pass
 * it to nearest, which touches no shared state.
 */
package tech.renvorio.rootway.travel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import tech.renvorio.rootway.Rootway;

/**
 * Pale gardens Rootway has made in a level, saved so they can be found again.
 */
public class RootwayGardens extends SavedData {
    /**
     * The saved form is a bare list of gardens. Decoding goes through the private constructor,
     * which copies it into a mutable list.
     */
    public static final Codec<RootwayGardens> CODEC = Garden.CODEC.listOf().xmap(RootwayGardens::new, gardens -> gardens.gardens);
    public static final SavedDataType<RootwayGardens> TYPE = new SavedDataType<>(Rootway.id("gardens"), RootwayGardens::new, CODEC);

    private final List<Garden> gardens;

    public RootwayGardens() {
        this(List.of());
    }

    private RootwayGardens(List<Garden> gardens) {
        this.gardens = new ArrayList<>(gardens);
    }

    public static RootwayGardens get(ServerLevel level) {
        // Returns the level's stored instance, creating an empty one through TYPE's no-argument
        // factory when nothing is saved yet.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Remembers a garden centred on {@code centre}. Re-recording a known centre only matters if the radius grew.
     */
    public void record(BlockPos centre, int radius) {
        for (int i = 0; i < this.gardens.size(); i++) {
            Garden garden = this.gardens.get(i);
            // Centres are matched exactly, so this check keeps each centre at most once in the
            // list.
            if (garden.centre().equals(centre)) {
                if (radius > garden.radius()) {
                    this.gardens.set(i, new Garden(garden.centre(), radius));
                    this.setDirty();
                }
                return;
            }
        }
        // immutable() stops a mutable position passed in from later moving the stored centre.
        this.gardens.add(new Garden(centre.immutable(), radius));
        this.setDirty();
    }

    /**
     * Forgets the garden centred on {@code centre}, if there is one.
     */
    public void forget(BlockPos centre) {
        if (this.gardens.removeIf(garden -> garden.centre().equals(centre))) {
            this.setDirty();
        }
    }

    public List<Garden> snapshot() {
        // An unmodifiable copy, so later records or forgets never change a list already handed
        // out.
        return List.copyOf(this.gardens);
    }

    public static Optional<Garden> nearest(List<Garden> gardens, BlockPos target, int maxDistance) {
        Garden best = null;
        // The limit is widened to long before squaring. Because the test is <=, a garden exactly
        // at maxDistance counts, and on equal distances the later garden wins. For example,
        // maxDistance 100 gives 10000, and a garden 60 east and 80 south of the target also scores
        // 10000, so it is accepted.
        long bestDistSq = (long) maxDistance * maxDistance;
        for (Garden garden : gardens) {
            long dx = garden.centre().getX() - target.getX();
            long dz = garden.centre().getZ() - target.getZ();
            long distSq = dx * dx + dz * dz;
            if (distSq <= bestDistSq) {
                bestDistSq = distSq;
                best = garden;
            }
        }
        return Optional.ofNullable(best);
    }

    public record Garden(BlockPos centre, int radius) {
        public static final Codec<Garden> CODEC = RecordCodecBuilder.create(i -> i.group(BlockPos.CODEC.fieldOf("centre").forGetter(Garden::centre), Codec.INT.fieldOf("radius").forGetter(Garden::radius)).apply(i, Garden::new));
    }
}

package tech.renvorio.rootway.worldgen.archipelago;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;

/**
 * A floating archipelago of islands joined by living-root bridges.
 *
 * <p>Purely analytic (deterministic in the world seed, evaluated on demand).
 * The sky is divided into a grid of {@value #CELL}-block cells; each cell
 * hosts one island, joined to neighbouring cells by branched root strands.
 *
 * <p>An island's surface and underside are computed directly from the
 * horizontal distance to its rim and a noisy dome profile, with no per-column
 * search. The top dips toward the rim, and the underside hangs as a ragged
 * mass whose depth is greatest at the centre.
 */
public final class Archipelago {

    /** Horizontal cell size in blocks. */
    public static final int CELL = 512;

    /** Neighbouring cells sampled in each direction for islands and strands. */
    private static final int ISLAND_REACH_CELLS = 2;

    /** Trunk radius: minimum at mid-span, maximum at the anchors. */
    private static final float ROOT_MIN_RADIUS = 2.6F;
    private static final float ROOT_MAX_RADIUS = 5.0f;
    private static final float BRANCH_MIN_RADIUS = 1.4F;

    /** Segments baked per root strand. Enough for a smooth S-curve span. */
    private static final int ROOT_STEPS = 28;

    /** Segments per assembly branch. */
    private static final int BRANCH_STEPS = 12;

    private static final Map<Long, Archipelago> BY_SEED = new ConcurrentHashMap<>();

    private final long seed;

    /** Memoized per-cell data, cleared once a cache grows too large. */
    private final Map<Long, Island> islands = new ConcurrentHashMap<>();
    private final Map<RootKey, Strand> rootTrunks = new ConcurrentHashMap<>();
    private final Map<Long, Strand[]> ownStrands = new ConcurrentHashMap<>();
    private final Map<Long, Strand[]> nearbyStrands = new ConcurrentHashMap<>();

    private Archipelago(long seed) {
        this.seed = seed;
    }

    /**
     * Archipelago geometry is cached per world seed. The cache is cleared
     * entirely once it holds more than eight seeds.
     */
    public static Archipelago forSeed(long seed) {
        // The clear happens before computeIfAbsent, so the requested seed is always present in the
        // returned mapping. An instance already held by a caller keeps working after a clear.
        if (BY_SEED.size() > 8) {
            BY_SEED.clear();
        }
        return BY_SEED.computeIfAbsent(seed, Archipelago::new);
    }

    /**
     * Geometry of one island.
     *
     * @param x      centre X (absolute block space, offset inside its cell)
     * @param z      centre Z
     * @param radius mean rim radius in blocks
     * @param top    base surface elevation at the island centre
     * @param depth  how far the underside hangs below {@code top} at the centre
     * @param phase1 first irregular harmonic phase
     * @param phase2 second irregular harmonic phase
     * @param phase3 third irregular harmonic phase
     */
    public record Island(float x, float z, float radius, float top, float depth,
                         float phase1, float phase2, float phase3) {

        /** Rim radius toward {@code angle}: three incommensurate lobes => craggy outline. */
        float radiusTowards(float angle) {
            return radius * (1.0f
                + 0.13f * Mth.sin(angle * 2.0f + phase1)
                + 0.12f * Mth.sin(angle * 3.0f + phase2)
                + 0.06f * Mth.sin(angle * 5.0f + phase3));
        }
    }

    /** The island in a cell (deterministic, memoized). */
    public Island island(int cellX, int cellZ) {
        Island memo = islands.get(key(cellX, cellZ));
        if (memo != null) return memo;
        float sizeRoll = rand(cellX, cellZ, 3);
        float sizeT = rand(cellX, cellZ, 4);
        float radius;
        if (sizeRoll < 0.03f) radius = 150.0f + 70.0f * sizeT;       // rare vast island
        else if (sizeRoll < 0.15f) radius = 90.0f + 40.0f * sizeT;   // large
        else if (sizeRoll < 0.35f) radius = 22.0f + 12.0f * sizeT;   // mote
        else radius = 44.0f + 34.0f * sizeT;                         // common visitable island
        float top = 66.0f + 36.0f * rand(cellX, cellZ, 5);
        Island created = new Island(
            (cellX + 0.12f + 0.76f * rand(cellX, cellZ, 1)) * CELL,
            (cellZ + 0.12f + 0.76f * rand(cellX, cellZ, 2)) * CELL,
            radius,
            top,
            Mth.clamp((0.50f + 0.35f * rand(cellX, cellZ, 6)) * radius, 14.0f,
                Math.min(80.0f, top - 6.0f)),
            rand(cellX, cellZ, 7) * Mth.TWO_PI,
            rand(cellX, cellZ, 8) * Mth.TWO_PI,
            rand(cellX, cellZ, 9) * Mth.TWO_PI);
        // The whole cache is dropped rather than evicted entry by entry. Because values are
        // deterministic in the seed, a later miss just recomputes the same island.
        if (islands.size() > 20_000) islands.clear();
        islands.put(key(cellX, cellZ), created);
        return created;
    }

    /**
     * Island-material density at one block. Positive = solid. The maximum of
     * the contributions of the islands in the surrounding cells; not clamped
     * to an air sentinel.
     */
    public float islandDensity(int x, int y, int z) {
        int cellX = Math.floorDiv(x, CELL);
        int cellZ = Math.floorDiv(z, CELL);
        // -64 is the floor for "no island nearby". It matches the early return in densityOf, so
        // max() over far islands leaves it unchanged.
        float best = -64.0f;
        // With 512-block cells, a reach of 2 cells covers any island whose bounding reach, at most
        // 220 × 1.40 = 308 blocks, could touch this block from a neighbouring cell.
        for (int dx = -ISLAND_REACH_CELLS; dx <= ISLAND_REACH_CELLS; dx++) {
            for (int dz = -ISLAND_REACH_CELLS; dz <= ISLAND_REACH_CELLS; dz++) {
                best = Math.max(best, densityOf(island(cellX + dx, cellZ + dz), x, y, z));
            }
        }
        return best;
    }

    /** Signed density contribution of one island (positive toward its interior). */
    private float densityOf(Island island, int x, int y, int z) {
        float dxf = x + 0.5f - island.x();
        float dzf = z + 0.5f - island.z();
        float horizontalSq = dxf * dxf + dzf * dzf;
        // Contribution can never be positive outside this radius, so the expensive
        // floating spire noise below is only evaluated in genuine overlaps.
        float reach = island.radius() * 1.40f;
        // The rim lobes add at most 0.13 + 0.12 + 0.06 = 0.31 of the radius, so the rim never
        // passes 1.31 × radius. Past that, the wall term (1 - d) * rim is negative, and 1.40
        // leaves some margin. The early return uses the same -64 floor as islandDensity.
        if (horizontalSq > reach * reach) return -64.0f;
        float rim = island.radiusTowards((float) Mth.atan2(dzf, dxf));
        float d = Mth.sqrt(horizontalSq) / rim;
        float u = Math.max(0.0f, 1.0f - d * d);          // 1 at the centre, 0 at the rim
        // Slow fade makes the usable floor a broad plateau; the nearer rim still cliffs.
        float top = island.top()
            + 7.0f * valueNoise2(x / 38.0f, z / 38.0f, 31)
            - 4.0f * (1.0f - u);
        // The underside hangs deepest at the centre, roughened by 3D noise.
        float spire = island.depth() * (float) Math.pow(u, 0.65);
        float wobble = 5.0f * valueNoise3(x / 9.0f, y / 7.0f, z / 9.0f, 41);
        // The 5-block minimum keeps at least a thin crust at the rim, where u and the spire both
        // reach 0. The same floor is used in smoothBottom so tendrils start from the matching
        // height.
        float bottom = top - Math.max(5.0f, spire + wobble);
        // The block is solid only when it is below the top and above the bottom. The value is the
        // distance in blocks to the nearer of the two surfaces.
        float density = Math.min(top - y, y - bottom);   // half-thickness capped by top AND bottom
        // Solid mountain walls in all directions: pick up the density of the
        // horizontal distance to the rim (times a comparable scale) so the outer
        // slopes read as steep cliffs instead of flat dome shells.
        density = Math.min(density, (1.0f - d) * rim);
        return density;
    }

    /** Bottom elevation at a column (used to place root strands underneath). */
    private float smoothBottom(Island island, float x, float z) {
        float dxf = x - island.x();
        float dzf = z - island.z();
        float rim = island.radiusTowards((float) Mth.atan2(dzf, dxf));
        float d = Mth.sqrt(dxf * dxf + dzf * dzf) / rim;
        float u = Math.max(0.0f, 1.0f - d * d);
        return island.top() - Math.max(5.0f, island.depth() * (float) Math.pow(u, 0.65));
    }

    // ---- Living-root hinterlands ----

    /** A tangled-root/tendril tube strand, baked as a radius-aware polyline. */
    public static final class Strand {
        final float[] xs, ys, zs;
        final float[] radii;
        final float minX, minY, minZ, maxX, maxY, maxZ;

        Strand(float[] xs, float[] ys, float[] zs, float[] radii) {
            this.xs = xs; this.ys = ys; this.zs = zs; this.radii = radii;
            float maxRadius = 0, lowX = Float.MAX_VALUE, lowY = Float.MAX_VALUE, lowZ = Float.MAX_VALUE,
                highX = -Float.MAX_VALUE, highY = -Float.MAX_VALUE, highZ = -Float.MAX_VALUE;
            for (int i = 0; i < xs.length; i++) {
                lowX = Math.min(lowX, xs[i]); lowY = Math.min(lowY, ys[i]); lowZ = Math.min(lowZ, zs[i]);
                highX = Math.max(highX, xs[i]); highY = Math.max(highY, ys[i]); highZ = Math.max(highZ, zs[i]);
                maxRadius = Math.max(maxRadius, radii[i]);
            }
            minX = lowX - maxRadius; minY = lowY - maxRadius; minZ = lowZ - maxRadius;
            maxX = highX + maxRadius; maxY = highY + maxRadius; maxZ = highZ + maxRadius;
        }

        /**
         * This is a cheap box test. The bounds are padded by the largest radius, so a false result
         * guarantees depthAt would be negative there.
         */
        boolean mayTouch(float x, float y, float z) {
            return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
        }

        boolean overlaps(float ax, float ay, float az, float bx, float by, float bz) {
            return maxX >= ax && minX <= bx && maxY >= ay && minY <= by && maxZ >= az && minZ <= bz;
        }

        /** Radius minus distance; peaks on the tube spine. */
        float depthAt(float px, float py, float pz) {
            // For strands of length one or less the loop never runs, and the result stays at
            // -Float.MAX_VALUE.
            float best = -Float.MAX_VALUE;
            for (int i = 0; i < xs.length - 1; i++) {
                float sx = xs[i], sy = ys[i], sz = zs[i];
                float ex = xs[i + 1] - sx, ey = ys[i + 1] - sy, ez = zs[i + 1] - sz;
                float lenSq = ex * ex + ey * ey + ez * ez;
                // A zero-length segment (repeated points) would divide by zero. Using t = 0
                // measures the distance to the single point instead.
                float t = lenSq > 0
                    ? Mth.clamp(((px - sx) * ex + (py - sy) * ey + (pz - sz) * ez) / lenSq, 0, 1) : 0;
                float cx = sx + ex * t - px, cy = sy + ey * t - py, cz = sz + ez * t - pz;
                float local = Mth.lerp(t, radii[i], radii[i + 1]);
                best = Math.max(best, local - Mth.sqrt(cx * cx + cy * cy + cz * cz));
            }
            return best;
        }
    }

    /**
     * Living-root/tendril density. The returned value equals "best radius minus
     * minimum distance" for the root strands near this block. Axis-aligned
     * strand bounds skip segment distance tests for strands that cannot touch it.
     */
    public float rootDensity(int x, int y, int z) {
        return rootDensity(strandsNear(Math.floorDiv(x, CELL), Math.floorDiv(z, CELL)),
            x, y, z);
    }

    /**
     * Batch form for carving itself. The caller supplies the local generation
     * window's immutable geometry once, then evaluates every solid block without
     * re-materialising neighbouring cells.
     */
    static float rootDensity(Strand[] strands, int x, int y, int z) {
        float px = x + 0.5f, py = y + 0.5f, pz = z + 0.5f;
        // The floor of -16 is returned when no strand box contains the point, which still reads as
        // non-solid.
        float best = -16.0f;
        for (Strand strand : strands) {
            if (strand.mayTouch(px, py, pz)) {
                best = Math.max(best, strand.depthAt(px, py, pz));
            }
        }
        return best;
    }

    /** Root strands whose axis-aligned bounds can touch one generation cell. */
    public Strand[] strandsNear(int cellX, int cellZ) {
        long key = key(cellX, cellZ);
        Strand[] cached = nearbyStrands.get(key);
        if (cached != null) return cached;

        float ox = cellX * (float) CELL, oz = cellZ * (float) CELL;
        float oMaxX = ox + CELL, oMaxZ = oz + CELL;
        List<Strand> local = new ArrayList<>();
        for (int dx = -ISLAND_REACH_CELLS; dx <= ISLAND_REACH_CELLS; dx++) {
            for (int dz = -ISLAND_REACH_CELLS; dz <= ISLAND_REACH_CELLS; dz++) {
                for (Strand strand : strandsOf(cellX + dx, cellZ + dz)) {
                    // The vertical bounds -64..512 are a fixed world span. A strand outside it is
                    // never listed for any cell.
                    if (strand.overlaps(ox, -64, oz, oMaxX, 512, oMaxZ)) {
                        local.add(strand);
                    }
                }
            }
        }
        Strand[] result = local.toArray(Strand[]::new);
        if (nearbyStrands.size() > 20_000) nearbyStrands.clear();
        nearbyStrands.put(key, result);
        return result;
    }

    /** Strands whose assignment belongs to one source cell. */
    private Strand[] strandsOf(int cellX, int cellZ) {
        long key = key(cellX, cellZ);
        Strand[] cached = ownStrands.get(key);
        if (cached != null) return cached;

        List<Strand> out = new ArrayList<>();
        int[][] links = links(cellX, cellZ);
        for (int[] link : links) growRoot(cellX, cellZ, link[0], link[1], out);
        growTendrils(cellX, cellZ, out);

        Strand[] result = out.toArray(Strand[]::new);
        if (ownStrands.size() > 20_000) ownStrands.clear();
        ownStrands.put(key, result);
        return result;
    }

    /**
     * Two, or rarely three, links from a cell to its +X, +Z and diagonal
     * (+X, +Z) neighbour cells.
     */
    private int[][] links(int cellX, int cellZ) {
        int[][] neighbours = new int[][]{{1, 0}, {0, 1}, {1, 1}};
        float roll = rand(cellX, cellZ, 10);
        int primary = roll < 0.36f ? 0 : (roll < 0.72f ? 1 : 2);
        // Adding 1 or 2 modulo 3 always gives an index different from primary, so the two links
        // are distinct.
        int secondary = (primary + 1 + (int) (rand(cellX, cellZ, 12) * 2.0f)) % 3;
        if (rand(cellX, cellZ, 13) < 0.25f) {
            // Rare triples make the island a junction of all three links.
            int tertiary = 3 - primary - secondary;
            return new int[][]{neighbours[primary], neighbours[secondary], neighbours[tertiary]};
        }
        return new int[][]{neighbours[primary], neighbours[secondary]};
    }

    /**
     * One link: its shared trunk, side branches along it, and sometimes a
     * connected fork into another link.
     */
    private void growRoot(int cellX, int cellZ, int dcx, int dcz, List<Strand> out) {
        // The salt is derived from the link offset, and only +X, +Z and +X+Z are used, so each of
        // the three links gets its own salt range. rootTrunk derives the same value for the same
        // link.
        int linkSalt = 100 + (dcx + 2) * 10 + (dcz + 2);
        Strand trunk = rootTrunk(cellX, cellZ, dcx, dcz);
        out.add(trunk);

        // Side branches fanned over the trunk, each to a random side, so the
        // web reads intricate rather than as a few twin needles.
        int branches = 1 + (int) (rand(cellX, cellZ, linkSalt + 4) * 2.6f);
        for (int i = 0; i < branches; i++) {
            int salt = linkSalt * 31 + i * 7;
            float t = 0.15f + 0.70f * rand(cellX, cellZ, salt);
            // The segment is capped at ROOT_STEPS - 1 so that segment + 1 stays inside the
            // ROOT_STEPS + 1 points.
            int segment = Math.min(ROOT_STEPS - 1, (int) (t * ROOT_STEPS));
            float heading = (float) Mth.atan2(
                trunk.zs[segment + 1] - trunk.zs[segment],
                trunk.xs[segment + 1] - trunk.xs[segment]);
            float side = rand(cellX, cellZ, salt + 1) < 0.5f ? 1.0f : -1.0f;
            heading += side * (0.35f + 0.60f * rand(cellX, cellZ, salt + 2));
            float length = 25.0f + 40.0f * rand(cellX, cellZ, salt + 3);
            growBranch(cellX, cellZ, salt,
                trunk.xs[segment], trunk.ys[segment], trunk.zs[segment],
                heading, trunk.radii[segment] * 0.65f, length, true, out);
        }

        // Connected fork: a curved strand from this trunk into another of this
        // cell's trunks, or to the island at the end of that other link.
        if (rand(cellX, cellZ, linkSalt + 20) < 1.0f / 3.0f) {
            growConnectedFork(cellX, cellZ, dcx, dcz, trunk, linkSalt, out);
        }
    }

    /**
     * The shared trunk between a cell's island and a neighbour's, memoized per
     * link. Its sideways sway, anchor heights and sag are deterministic in the seed.
     */
    private Strand rootTrunk(int cellX, int cellZ, int dcx, int dcz) {
        RootKey trunkKey = new RootKey(cellX, cellZ, dcx, dcz);
        Strand memo = rootTrunks.get(trunkKey);
        if (memo != null) return memo;

        Island a = island(cellX, cellZ), b = island(cellX + dcx, cellZ + dcz);
        int salt = 100 + (dcx + 2) * 10 + (dcz + 2);
        float ax = a.x(), az = a.z(), bx = b.x(), bz = b.z();
        float dx = bx - ax, dz = bz - az;
        float dist = Mth.sqrt(dx * dx + dz * dz);
        // dist is the centre distance between islands in different cells. Centres are kept at
        // least 0.24 × CELL apart on the link axis, so dist is never zero here.
        float crossX = -dz / dist, crossZ = dx / dist;
        float offset = (rand(cellX, cellZ, salt) - 0.5f) * dist * 0.45f;
        float offset2 = (rand(cellX, cellZ, salt + 1) - 0.5f) * dist * 0.14f;
        float phase = rand(cellX, cellZ, salt + 2) * Mth.TWO_PI;
        // Anchor below each island's top rather than on its surface.
        float startY = rootAnchorY(a), endY = rootAnchorY(b);
        float drop = 10.0f + 18.0f * rand(cellX, cellZ, salt + 3);
        float[] xs = new float[ROOT_STEPS + 1], ys = new float[ROOT_STEPS + 1];
        float[] zs = new float[ROOT_STEPS + 1], rs = new float[ROOT_STEPS + 1];
        for (int i = 0; i <= ROOT_STEPS; i++) {
            float t = i / (float) ROOT_STEPS, s = Mth.sin(Mth.PI * t);
            float sweep = offset * s + offset2 * Mth.sin(Mth.TWO_PI * t + phase);
            xs[i] = ax + dx * t + crossX * sweep;
            zs[i] = az + dz * t + crossZ * sweep;
            ys[i] = Mth.lerp(t, startY, endY)
                - drop * s
                + 2.5f * Mth.sin(Mth.TWO_PI * 1.5f * t + phase);
            // s is 0 at the anchors and 1 at mid-span, so the radius runs from 5.0 at the ends
            // down to 2.6 in the middle.
            rs[i] = ROOT_MIN_RADIUS + (ROOT_MAX_RADIUS - ROOT_MIN_RADIUS) * (float) Math.pow(1 - s, 1.5);
        }
        Strand created = new Strand(xs, ys, zs, rs);
        if (rootTrunks.size() > 20_000) rootTrunks.clear();
        // Another thread may have stored this link first. Returning the stored trunk keeps every
        // caller on one shared instance.
        Strand existing = rootTrunks.putIfAbsent(trunkKey, created);
        return existing == null ? created : existing;
    }

    /**
     * Grows one connector from part-way along {@code trunk}, either merging into
     * the trunk of another of this cell's links or ending at that link's island.
     */
    private void growConnectedFork(int cellX, int cellZ, int dcx, int dcz, Strand trunk,
                                   int sourceSalt, List<Strand> out) {
        int[][] links = links(cellX, cellZ);
        int choices = 0;
        for (int[] link : links) if (link[0] != dcx || link[1] != dcz) choices++;
        // links() always returns at least two distinct links, so choices is at least 1. Clamping
        // to choices - 1 keeps pick in range even when rand returns a value just under 1.
        int pick = Math.min(choices - 1, (int) (rand(cellX, cellZ, sourceSalt + 21) * choices));
        int targetCX = 0, targetCZ = 0;
        for (int[] link : links) {
            if (link[0] == dcx && link[1] == dcz) continue;
            // pick counts down over the links that differ from the source link. The target is the
            // pick-th of them.
            if (pick-- == 0) { targetCX = link[0]; targetCZ = link[1]; break; }
        }

        int sharedX = cellX + targetCX, sharedZ = cellZ + targetCZ;
        float sourceT = 0.34f + 0.32f * rand(cellX, cellZ, sourceSalt + 22);
        RootPoint source = pointAt(trunk, sourceT);
        boolean targetTrunk = rand(cellX, cellZ, sourceSalt + 23) < 0.50f;
        RootPoint target;
        if (targetTrunk) {
            Strand targetRoot = rootTrunk(cellX, cellZ, targetCX, targetCZ);
            float targetT = 0.28f + 0.44f * rand(cellX, cellZ, sourceSalt + 24);
            target = pointAt(targetRoot, targetT);
        } else {
            Island destination = island(sharedX, sharedZ);
            // A zero tangent is used for an island endpoint. The caller passes targetTangent as
            // false, so this tangent is never read.
            target = new RootPoint(destination.x(), rootAnchorY(destination),
                destination.z(), 0, 0, 0, 3.0f);
        }
        growConnectorFork(source, target, targetTrunk, cellX, cellZ, sourceSalt + 25, out);
    }

    private static RootPoint pointAt(Strand strand, float fraction) {
        float position = Mth.clamp(fraction, 0, 1) * (strand.xs.length - 1);
        int segment = Math.min(strand.xs.length - 2, (int) position);
        float t = position - segment;
        float tx = strand.xs[segment + 1] - strand.xs[segment];
        float ty = strand.ys[segment + 1] - strand.ys[segment];
        float tz = strand.zs[segment + 1] - strand.zs[segment];
        float length = Mth.sqrt(tx * tx + ty * ty + tz * tz);
        return new RootPoint(
            Mth.lerp(t, strand.xs[segment], strand.xs[segment + 1]),
            Mth.lerp(t, strand.ys[segment], strand.ys[segment + 1]),
            Mth.lerp(t, strand.zs[segment], strand.zs[segment + 1]),
            tx / length, ty / length, tz / length,
            Mth.lerp(t, strand.radii[segment], strand.radii[segment + 1]));
    }

    private void growConnectorFork(RootPoint source, RootPoint target, boolean targetTangent,
                                   int cellX, int cellZ, int salt, List<Strand> out) {
        float dx = target.x() - source.x(), dy = target.y() - source.y(), dz = target.z() - source.z();
        float dist = Mth.sqrt(dx * dx + dy * dy + dz * dz);
        // Endpoints closer than one block would give a near-zero divisor when normalising.
        if (dist < 1.0f) return;
        float ux = dx / dist, uy = dy / dist, uz = dz / dist;
        // Blend the trunk's travelling direction at the junction so the
        // branch leaves outward and curves into the destination, rather than
        // striking it as a separate little stick.
        float sourceUx = source.tangentX() * 0.55f + ux * 0.45f;
        float sourceUy = source.tangentY() * 0.55f + uy * 0.45f;
        float sourceUz = source.tangentZ() * 0.55f + uz * 0.45f;
        float sourceDist = Mth.sqrt(sourceUx * sourceUx + sourceUy * sourceUy + sourceUz * sourceUz);
        sourceUx /= sourceDist; sourceUy /= sourceDist; sourceUz /= sourceDist;
        float targetUx = targetTangent ? target.tangentX() : ux;
        float targetUy = targetTangent ? target.tangentY() : uy;
        float targetUz = targetTangent ? target.tangentZ() : uz;
        // The target tangent is flipped when it points away from the chord, so the curve arrives
        // with the trunk direction rather than doubling back.
        if (targetUx * ux + targetUy * uy + targetUz * uz < 0) {
            targetUx = -targetUx; targetUy = -targetUy; targetUz = -targetUz;
        }

        float control = Math.min(64.0f, dist * 0.28f);
        float crossX = -uz, crossZ = ux;
        float sway = (rand(cellX, cellZ, salt) - 0.5f) * Math.min(100.0f, dist * 0.28f);
        float p1x = source.x() + sourceUx * control;
        float p1y = source.y() + sourceUy * control;
        float p1z = source.z() + sourceUz * control;
        float p2x = target.x() - targetUx * control;
        float p2y = target.y() - targetUy * control;
        float p2z = target.z() - targetUz * control;
        // One step per 8 blocks, clamped to 16..64. For example, a 300-block connector gets
        // ceil(37.5) = 38 steps.
        int steps = Mth.clamp(Mth.ceil(dist / 8.0f), 16, 64);
        float[] xs = new float[steps + 1], ys = new float[steps + 1];
        float[] zs = new float[steps + 1], rs = new float[steps + 1];
        float sourceRadius = Mth.clamp(source.radius() * 0.85f, 2.4f, 3.6f);
        float targetRadius = targetTangent ? Mth.clamp(target.radius() * 0.85f, 2.4f,
            3.6f) : 3.0f;
        float sag = targetTangent
            ? 5.0f + 5.0f * rand(cellX, cellZ, salt + 1)
            : 9.0f + 9.0f * rand(cellX, cellZ, salt + 1);
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps, mt = 1.0f - t;
            float b0 = mt * mt * mt, b1 = 3.0f * (mt * mt) * t;
            float b2 = 3.0f * mt * (t * t), b3 = t * t * t;
            // sin² is zero at both ends, so the sway and the sag leave the endpoints exactly on
            // source and target.
            float envelope = Mth.sin(Mth.PI * t) * Mth.sin(Mth.PI * t);
            xs[i] = b0 * source.x() + b1 * p1x + b2 * p2x + b3 * target.x() + crossX * sway * envelope;
            ys[i] = b0 * source.y() + b1 * p1y + b2 * p2y + b3 * target.y() - sag * Mth.sin(Mth.PI * t) * Mth.sin(Mth.PI * t);
            zs[i] = b0 * source.z() + b1 * p1z + b2 * p2z + b3 * target.z() + crossZ * sway * envelope;
            rs[i] = Mth.lerp(t, sourceRadius, targetRadius);
        }
        out.add(new Strand(xs, ys, zs, rs));
    }

    private float rootAnchorY(Island island) {
        return island.top() - Math.min(island.depth() * 0.45f, 22.0f);
    }

    private void growBranch(int cellX, int cellZ, int salt, float startX, float startY, float startZ,
                            float heading, float startRadius, float length, boolean mayFork, List<Strand> out) {
        float curl = (rand(cellX, cellZ, salt + 5) - 0.5f) * 0.18f;
        float drop = -(0.15f + 0.35f * rand(cellX, cellZ, salt + 6));
        int steps = BRANCH_STEPS;
        float segment = length / steps;
        float x = startX, y = startY, z = startZ;
        float[] xs = new float[steps + 1], ys = new float[steps + 1];
        float[] zs = new float[steps + 1], rs = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            xs[i] = x; ys[i] = y; zs[i] = z;
            // The lerp already ends at the minimum radius. The max also keeps the radius from
            // going below it when startRadius is smaller.
            rs[i] = Math.max(BRANCH_MIN_RADIUS, Mth.lerp(t, startRadius, BRANCH_MIN_RADIUS));
            heading += curl;
            x += Mth.cos(heading) * segment;
            z += Mth.sin(heading) * segment;
            y += drop * segment * (0.4f + t);
        }
        out.add(new Strand(xs, ys, zs, rs));

        // Fork: a smaller branch leaving mid-strand.
        if (mayFork && rand(cellX, cellZ, salt + 7) < 0.45f) {
            int mid = steps / 2;
            float forkSide = rand(cellX, cellZ, salt + 8) < 0.5f ? 1 : -1;
            float forkHeading = (float) Mth.atan2(zs[mid + 1] - zs[mid], xs[mid + 1] - xs[mid])
                + forkSide * (0.5f + 0.4f * rand(cellX, cellZ, salt + 9));
            growBranch(cellX, cellZ, salt * 17 + 3, xs[mid], ys[mid], zs[mid],
                forkHeading, rs[mid] * 0.8f, length * 0.45f, false, out);
        }
    }

    /** Short tendrils dangling from each island's underside. */
    private void growTendrils(int cellX, int cellZ, List<Strand> out) {
        Island island = island(cellX, cellZ);
        // Larger islands get up to 5 × 4 = 20 extra tendrils, on top of the base 3.
        int count = 3 + (int) (rand(cellX, cellZ, 200) * 5.0f * Math.min(4.0f, island.radius() / 60.0f));
        int steps = 8;
        for (int k = 0; k < count; k++) {
            int salt = 210 + k * 9;
            float angle = rand(cellX, cellZ, salt) * Mth.TWO_PI;
            // Taking the square root of the uniform roll spreads the tendril roots evenly over the
            // disc area rather than bunching them near the centre.
            float spread = Mth.sqrt(rand(cellX, cellZ, salt + 1)) * island.radius() * 0.65f;
            float x = island.x() + Mth.cos(angle) * spread;
            float z = island.z() + Mth.sin(angle) * spread;
            // Starting 3 blocks above the smooth underside buries the tendril's root in the
            // island, so it does not float free. The noisy wobble is not applied here.
            float y = smoothBottom(island, x, z) + 3.0f;
            float length = 14.0f + 22.0f * rand(cellX, cellZ, salt + 2);
            float driftX = (rand(cellX, cellZ, salt + 3) - 0.5f) * 0.5f;
            float driftZ = (rand(cellX, cellZ, salt + 4) - 0.5f) * 0.5f;
            float[] xs = new float[steps + 1], ys = new float[steps + 1];
            float[] zs = new float[steps + 1], rs = new float[steps + 1];
            for (int i = 0; i <= steps; i++) {
                float t = i / (float) steps;
                xs[i] = x + driftX * length * t * t;
                zs[i] = z + driftZ * length * t * t;
                ys[i] = y - length * t;
                rs[i] = Mth.lerp(t, 2.4f, 1.2f);
            }
            out.add(new Strand(xs, ys, zs, rs));
        }
    }

    // ---- noise plumbing ----

    private float rand(int cellX, int cellZ, int salt) {
        long z = seed ^ 0x9E3779B97F4A7C15L;
        z = mix(z ^ cellX * 0xBF58476D1CE4E5B9L);
        z = mix(z ^ cellZ * 0x94D049BB133111EBL);
        z = mix(z ^ salt * 0xD6E8FEB86659FD93L);
        // Keeps the top 24 bits of the mixed hash and divides by 2^24, so the result lies in [0,
        // 1). For example, 0xFFFFFF maps to 16777215/16777216, just under 1. Thresholds such as "<
        // 0.03f" rely on this range.
        return (z >>> 40) / 16_777_216.0f;
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private float lattice(int x, int y, int z, int salt) {
        long z64 = mix(seed ^ x * 0x632BE59BD9B4E019L ^ y * 0x85157AF5L ^ z * 0x9E3779B97F4A7C15L ^ salt);
        // Keeps the top 24 bits and divides by 2^23, then subtracts 1, so lattice values lie in
        // [-1, 1). The noise outputs therefore stay within ±1 before scaling, e.g. the ±7-block
        // surface variation and the ±5-block underside wobble.
        return (z64 >>> 40) / 8_388_608.0f - 1.0f;
    }

    private float valueNoise2(float x, float z, int salt) {
        int x0 = Mth.floor(x), z0 = Mth.floor(z);
        float fx = smooth(x - x0), fz = smooth(z - z0);
        float c00 = lattice(x0, 0, z0, salt);
        float c10 = lattice(x0 + 1, 0, z0, salt);
        float c01 = lattice(x0, 0, z0 + 1, salt);
        float c11 = lattice(x0 + 1, 0, z0 + 1, salt);
        float z0r = Mth.lerp(fx, c00, c10);
        float z1r = Mth.lerp(fx, c01, c11);
        return Mth.lerp(fz, z0r, z1r);
    }

    private float valueNoise3(float x, float y, float z, int salt) {
        int x0 = Mth.floor(x), y0 = Mth.floor(y), z0 = Mth.floor(z);
        float fx = smooth(x - x0), fy = smooth(y - y0), fz = smooth(z - z0);
        float c000 = lattice(x0, y0, z0, salt), c100 = lattice(x0 + 1, y0, z0, salt);
        float c010 = lattice(x0, y0 + 1, z0, salt), c110 = lattice(x0 + 1, y0 + 1, z0, salt);
        float c001 = lattice(x0, y0, z0 + 1, salt), c101 = lattice(x0 + 1, y0, z0 + 1, salt);
        float c011 = lattice(x0, y0 + 1, z0 + 1, salt), c111 = lattice(x0 + 1, y0 + 1, z0 + 1, salt);
        float x00 = Mth.lerp(fx, c000, c100), x10 = Mth.lerp(fx, c010, c110);
        float x01 = Mth.lerp(fx, c001, c101), x11 = Mth.lerp(fx, c011, c111);
        return Mth.lerp(fz, Mth.lerp(fy, x00, x10), Mth.lerp(fy, x01, x11));
    }

    private static float smooth(float t) {
        return t * t * (3.0f - 2.0f * t);
    }

    private static long key(int cellX, int cellZ) {
        // Packs both cell coordinates into one long. cellZ is masked to 32 bits first; without the
        // mask a negative Z would sign-extend over the X half, and distinct cells would share a
        // key.
        return ((long) cellX << 32) | (cellZ & 0xFFFFFFFFL);
    }

    private record RootKey(int cellX, int cellZ, int dcx, int dcz) {}
    private record RootPoint(float x, float y, float z,
                             float tangentX, float tangentY, float tangentZ,
                             float radius) {}
}

// Stand-in for the host (game): noise settings: the default block, the final density, and the material rule run over it.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;

/**
 * Decoded from {"default_block": state, "final_density": density function (also read from
 * "noise_router": {"final_density"}), "material_rule": rule or list of rules (optional)}.
 */
public record NoiseGeneratorSettings(BlockState defaultBlock, DensityFunction finalDensity, MaterialRule materialRule) {
    public static final Codec<NoiseGeneratorSettings> CODEC = WorldgenCodecs.of(NoiseGeneratorSettings::decode,
            NoiseGeneratorSettings::encode);

    private static NoiseGeneratorSettings decode(Object plain) {
        Map<String, Object> map = WorldgenCodecs.map(plain, "noise settings");
        Object density = map.get("final_density");
        if (density == null && map.get("noise_router") instanceof Map<?, ?> router) {
            density = router.get("final_density");
        }
        if (density == null) {
            throw new IllegalStateException("Missing field \"final_density\" in noise settings");
        }
        Object rule = map.containsKey("material_rule") ? map.get("material_rule") : java.util.List.of();
        return new NoiseGeneratorSettings(
                BlockState.CODEC.decode(WorldgenCodecs.required(map, "default_block", "noise settings")),
                DensityFunction.CODEC.decode(density),
                MaterialRule.CODEC.decode(rule));
    }

    private static Object encode(NoiseGeneratorSettings settings) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("default_block", BlockState.CODEC.encode(settings.defaultBlock()));
        out.put("final_density", DensityFunction.CODEC.encode(settings.finalDensity()));
        out.put("material_rule", MaterialRule.CODEC.encode(settings.materialRule()));
        return out;
    }
}

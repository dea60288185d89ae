// Stand-in for the host (game): noise settings: the default block, the final density, and the material rule run over them.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.material.rule.MaterialRule;

/** Data: {"default_block": state, "final_density": function, "material_rule": rule or list of rules (optional)}. */
public record NoiseGeneratorSettings(BlockState defaultBlock, DensityFunction finalDensity, MaterialRule materialRule) {
	public static final Codec<NoiseGeneratorSettings> CODEC = WorldgenCodecs.decoder(plain -> {
		Map<String, Object> map = WorldgenCodecs.map(plain, "noise settings");
		// The game reads final_density from a noise_router and has no material_rule; other fields
		// of the game's settings are not read here.
		return new NoiseGeneratorSettings(BlockState.CODEC.decode(WorldgenCodecs.required(map, "default_block", "noise settings")),
				DensityFunction.CODEC.decode(WorldgenCodecs.required(map, "final_density", "noise settings")),
				MaterialRule.CODEC.decode(map.getOrDefault("material_rule", List.of())));
	});
}

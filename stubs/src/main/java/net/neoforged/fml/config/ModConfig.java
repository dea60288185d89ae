// Stand-in for the host (NeoForge FML): a registered mod config (type, spec, file name under config/).
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
	public enum Type {
		COMMON, CLIENT, SERVER, STARTUP, SYNCED
	}
}

// Stand-in for the host (NeoForge FML): a mod config registration (type, spec, file name).
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.neoforge.common.ModConfigSpec;

/** One config a mod registered: its type, its spec, and the file it is read from. */
public final class ModConfig {
    /** The kinds of config; the file is {@code <modid>-<type>.toml} in the run folder's config/. */
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP, SYNCED;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    /** File name relative to the run folder's {@code config/} directory. */
    public String getFileName() {
        return fileName;
    }
}

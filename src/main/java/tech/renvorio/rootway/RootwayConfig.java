/*
 * Defines the mod's server-side settings in one static initializer and exposes each as a static
 * field, which the mod's main class registers as a synced config through SPEC. The builder is
 * filled in four sections (rifts, gateways, exits and paling), each opened with push and closed
 * with pop before the next begins. Every numeric setting is a bounded integer with a default, and
 * the two switches are booleans. SPEC is built only after every value has been defined, so the
 * fields and the spec are ready together once the class has loaded.
 */
package tech.renvorio.rootway;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds no instance state; every value is read through its static field.
 */
public final class RootwayConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue RIFT_OPEN_SECONDS;
    public static final ModConfigSpec.IntValue RIFT_TRANSITION_TICKS;
    public static final ModConfigSpec.IntValue GAPING_HEART_COOLDOWN_SECONDS;
    public static final ModConfigSpec.BooleanValue CREAKING_HEARTS_TEAR_RIFTS;
    public static final ModConfigSpec.IntValue GATEWAY_TRANSITION_TICKS;
    public static final ModConfigSpec.IntValue GATE_BRIEF_OPEN_SECONDS;
    public static final ModConfigSpec.IntValue FRACTURE_OPEN_SECONDS;
    public static final ModConfigSpec.IntValue GATEWAY_SEARCH_RADIUS;
    public static final ModConfigSpec.IntValue PALE_GARDEN_SEARCH_RADIUS;
    public static final ModConfigSpec.IntValue SEEDED_GARDEN_RADIUS;
    public static final ModConfigSpec.BooleanValue CONVERSION_ENABLED;
    public static final ModConfigSpec.IntValue CONVERSION_RADIUS;
    public static final ModConfigSpec.IntValue CONVERSION_INTERVAL_TICKS;

    static {
        // Each push opens a section that the following defines belong to until its pop, which is
        // why both rifts and gateways can reuse the key transitionTicks without a clash.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("Rifts torn open by feeding an eyeblossom to a Gaping Heart.").push("rifts");
        // Allowed range is 5 to 3600 seconds, so a rift can stay open for at most an hour; the
        // default is 45.
        RIFT_OPEN_SECONDS = builder
                .comment("How long a rift stays open before it seals itself.")
                .defineInRange("openSeconds", 45, 5, 3600);
        // A value of 0 means survival players are pulled through without waiting; at most 400
        // ticks, which is 20 seconds at 20 ticks per second.
        RIFT_TRANSITION_TICKS = builder
                .comment("Ticks a survival player must stand inside a rift before being pulled through. Creative players pass instantly.")
                .defineInRange("transitionTicks", 10, 0, 400);
        GAPING_HEART_COOLDOWN_SECONDS = builder
                .comment("Seconds a Gaping Heart refuses offerings after its rift has sealed.")
                .defineInRange("heartCooldownSeconds", 5, 0, 3600);
        CREAKING_HEARTS_TEAR_RIFTS = builder
                .comment("Whether a Resin Key can unlock an ordinary Creaking Heart, tearing a rift like a fed Gaping Heart.")
                .define("creakingHeartsTearRifts", true);
        builder.pop();

        builder.comment("Gates torn by an Ancient Heart set in a wall of pale oak logs.").push("gateways");
        GATEWAY_TRANSITION_TICKS = builder
                .comment("Ticks a survival player must stand in an Ancient Heart's gate before travelling.")
                .defineInRange("transitionTicks", 10, 0, 400);
        // The lower bound of 4 seconds is higher than the fracture's bound of 3, because this span
        // also covers the time the gate takes to tear open.
        GATE_BRIEF_OPEN_SECONDS = builder
                .comment("How long an open eyeblossom holds a gate open by day, including the time it takes to tear open.")
                .defineInRange("briefOpenSeconds", 10, 4, 600);
        FRACTURE_OPEN_SECONDS = builder
                .comment("Travelling through a gate leaves a hairline fracture where the traveller emerges.",
                        "How long an eyeblossom holds that fracture open (leading straight back to its gate).")
                .defineInRange("fractureOpenSeconds", 10, 3, 600);
        // A radius of 0 is allowed, and it limits the search to the arrival point itself.
        GATEWAY_SEARCH_RADIUS = builder
                .comment("Radius (in destination blocks) searched for an open gate to arrive at before landing on open ground.")
                .defineInRange("linkSearchRadius", 128, 0, 512);
        builder.pop();

        builder.comment("Where natural exits out of the Rootway put you.").push("exits");
        // Measured in Overworld blocks, from 256 up to 12800, with a default of 4096.
        PALE_GARDEN_SEARCH_RADIUS = builder
                .comment("How far (in Overworld blocks) to look for a Pale Garden around the scaled exit point.",
                        "If none is found the Rootway creates a new pale garden patch.")
                .defineInRange("paleGardenSearchRadius", 4096, 256, 12800);
        SEEDED_GARDEN_RADIUS = builder
                .comment("Radius of the Pale Garden grown around a traveller when no garden could be found.")
                .defineInRange("seededGardenRadius", 20, 8, 48);
        builder.pop();

        builder.comment("Open gates outside the Rootway slowly turn the land around them pale.").push("paling");
        CONVERSION_ENABLED = builder
                .comment("Whether open gates outside the Rootway convert nearby land into Pale Garden.")
                .define("enabled", true);
        CONVERSION_RADIUS = builder
                .comment("Final radius, in blocks, of the Pale Garden that grows around a gate.")
                .defineInRange("radius", 24, 4, 64);
        // With the default of 200 ticks, a step happens every 10 seconds at 20 ticks per second;
        // the upper bound of 72000 ticks is one hour.
        CONVERSION_INTERVAL_TICKS = builder
                .comment("Ticks between each step of the spread. Lower is faster.")
                .defineInRange("intervalTicks", 200, 20, 72000);
        builder.pop();

        // Must run after the last pop, since all static final fields above have to be assigned
        // within this block.
        SPEC = builder.build();
    }

    private RootwayConfig() {
    }
}

// Stand-in for the host (Mojang renderpearl): how a colour target blends new fragments with what is there.
package com.mojang.renderpearl.api.pipeline;

/** A blend function: source and destination factors for colour and alpha (names only; nothing draws). */
public record BlendFunction(String sourceColor, String destColor, String sourceAlpha, String destAlpha) {
    public static final BlendFunction TRANSLUCENT =
            new BlendFunction("SRC_ALPHA", "ONE_MINUS_SRC_ALPHA", "ONE", "ONE_MINUS_SRC_ALPHA");
    public static final BlendFunction ADDITIVE = new BlendFunction("ONE", "ONE", "ONE", "ONE");
    public static final BlendFunction LIGHTNING = new BlendFunction("SRC_ALPHA", "ONE", "SRC_ALPHA", "ONE");

    @Override
    public String toString() {
        return this == TRANSLUCENT ? "TRANSLUCENT" : this == ADDITIVE ? "ADDITIVE" : this == LIGHTNING ? "LIGHTNING"
                : sourceColor + "/" + destColor;
    }
}

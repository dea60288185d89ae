// Stand-in for the host (Mojang renderpearl): a pipeline's colour target: its blending (none for opaque) and write mask.
package com.mojang.renderpearl.api.pipeline;

import org.jspecify.annotations.Nullable;

/** The colour target of a pipeline: an optional blend function and whether colour/alpha are written. */
public record ColorTargetState(@Nullable BlendFunction blendFunction, boolean writeColor, boolean writeAlpha) {
    /** Opaque: no blending, colour and alpha written. */
    public static final ColorTargetState DEFAULT = new ColorTargetState(null, true, true);

    public ColorTargetState(@Nullable BlendFunction blendFunction) {
        this(blendFunction, true, true);
    }

    public boolean blends() {
        return blendFunction != null;
    }
}

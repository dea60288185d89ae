// Stand-in for the host (Mojang renderpearl): a named group of shader bindings (uniform blocks, samplers) a pipeline declares.
package com.mojang.renderpearl.api.pipeline;

public record BindGroupLayout(String name) {
}

package com.fluid.afm;

/**
 * Stand-in for FluidMarkdown's plugin type under its obfuscated name (FluidMarkdown is served by no
 * registry): a plugin that the markdown view's set-up keeps in its own list, besides the chain.
 */
public interface g_2 {
}

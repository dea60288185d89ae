// Stand-in for the host (game): Component, chat text (literal or translated through the en_us language files).
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translation keys resolved through {@link net.minecraft.locale.Language}. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(new MutableComponent.Literal(text));
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new MutableComponent.Translatable(key, null, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new MutableComponent.Translatable(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new MutableComponent.Translatable(key, fallback, args));
    }

    static MutableComponent empty() {
        return literal("");
    }

    default MutableComponent copy() {
        return literal("").append(this);
    }
}

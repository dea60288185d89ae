// Stand-in for the host (game): StringRepresentable, values with a serialized name, and enum codecs by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Encodes and decodes enum constants by their serialized names. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.lazyInitialized(() -> {
            Map<String, E> byName = new LinkedHashMap<>();
            for (E e : values.get()) {
                byName.put(e.getSerializedName(), e);
            }
            return Codec.STRING.xmap(name -> {
                E e = byName.get(name);
                if (e == null) {
                    throw new IllegalStateException("Unknown element name: " + name + " (expected one of " + byName.keySet() + ")");
                }
                return e;
            }, StringRepresentable::getSerializedName);
        });
    }

    /** The constant with this serialized name, or null. */
    static <E extends Enum<E> & StringRepresentable> E byName(E[] values, String name) {
        for (E e : values) {
            if (e.getSerializedName().equals(name)) {
                return e;
            }
        }
        return null;
    }
}

// Stand-in for the host (game): StringRepresentable, values with a serialized name; enum codecs by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
	String getSerializedName();

	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		// The game gives a decode error instead of throwing.
		return Codec.STRING.xmap(name -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
				.orElseThrow(() -> new IllegalStateException("Unknown element name: " + name)), StringRepresentable::getSerializedName);
	}
}

// Stand-in for the host (game): a block-state property holding one constant of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<E extends Enum<E>> extends Property<E> {
	private EnumProperty(String name, List<E> values) {
		super(name, values);
	}

	public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> clazz) {
		return new EnumProperty<>(name, List.of(clazz.getEnumConstants()));
	}

	@Override
	public String getName(E value) {
		// The game's EnumProperty accepts only StringRepresentable enums; the lower-cased constant
		// name fallback exists only in this stub.
		return value instanceof StringRepresentable s ? s.getSerializedName() : value.name().toLowerCase(Locale.ROOT);
	}
}

// Stand-in for the host (game): a block-state property holding one constant of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<E extends Enum<E>> extends Property<E> {
    private final List<E> values;

    private EnumProperty(String name, Class<E> clazz, List<E> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    @SafeVarargs
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> clazz, E... values) {
        return new EnumProperty<>(name, clazz, Arrays.asList(values));
    }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> clazz, List<E> values) {
        return new EnumProperty<>(name, clazz, values);
    }

    @Override
    public List<E> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(E value) {
        if (value instanceof StringRepresentable representable) {
            return representable.getSerializedName();
        }
        return value.name().toLowerCase(Locale.ROOT);
    }
}

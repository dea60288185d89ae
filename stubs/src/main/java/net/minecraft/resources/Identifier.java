// Stand-in for the host (game): Identifier, a namespaced id "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record Identifier(String getNamespace, String getPath) implements Comparable<Identifier> {
	public static final String DEFAULT_NAMESPACE = "minecraft";
	public static final Codec<Identifier> CODEC = Codec.STRING.xmap(s -> {
		Identifier id = tryParse(s);
		if (id == null) {
			// The game's codec returns an error result instead of throwing.
			throw new IllegalStateException("Invalid id: " + s);
		}
		return id;
	}, Identifier::toString);

	public Identifier {
		if (!getNamespace.matches("[a-z0-9_.-]+") || !getPath.matches("[a-z0-9_./-]*")) {
			throw new IllegalArgumentException("Invalid id: " + getNamespace + ":" + getPath);
		}
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier(DEFAULT_NAMESPACE, path);
	}

	/** "ns:path", or "path" in minecraft; throws IllegalArgumentException if invalid. */
	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		return colon < 0 ? withDefaultNamespace(text)
				: new Identifier(colon == 0 ? DEFAULT_NAMESPACE : text.substring(0, colon), text.substring(colon + 1));
	}

	/** Like parse, but null when invalid. */
	public static Identifier tryParse(String text) {
		try {
			return parse(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public int compareTo(Identifier o) {
		// Orders by the ns:path text here; the game compares paths first, namespaces only on ties.
		return toString().compareTo(o.toString());
	}

	@Override
	public String toString() {
		return getNamespace + ":" + getPath;
	}
}

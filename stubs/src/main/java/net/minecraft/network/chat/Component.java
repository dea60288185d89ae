// Stand-in for the host (game): Component, chat text: literal, or translated through the en_us language files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
	/** The text as shown, translation keys resolved. */
	String getString();

	static Component literal(String text) {
		return new Text(text, null, new Object[0]);
	}

	static Component translatable(String key, Object... args) {
		return new Text(null, key, args);
	}

	/** A literal text, or a key whose pattern's %s take the args in turn, %1$s a given one, %% a percent sign. */
	record Text(String literal, String key, Object[] args) implements Component {
		public String getString() {
			if (literal != null) {
				return literal;
			}
			String pattern = Language.getInstance().getOrDefault(key);
			StringBuilder out = new StringBuilder();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(pattern);
			int next = 0;
			while (m.find()) {
				int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object a = i < 0 ? "%" : i < args.length ? args[i] : "";
				m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
			}
			return m.appendTail(out).toString();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Text t && java.util.Objects.equals(literal, t.literal) && java.util.Objects.equals(key, t.key)
					&& java.util.Arrays.equals(args, t.args);
		}

		@Override
		public int hashCode() {
			return java.util.Objects.hash(literal, key, java.util.Arrays.hashCode(args));
		}

		@Override
		public String toString() {
			return getString();
		}
	}
}

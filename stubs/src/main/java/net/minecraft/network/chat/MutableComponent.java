// Stand-in for the host (game): MutableComponent, a text component with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(Contents contents) {
        this.contents = contents;
    }

    public Contents getContents() {
        return contents;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents.text());
        for (Component c : siblings) {
            sb.append(c.getString());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && contents.equals(m.contents) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** What a component holds. */
    public sealed interface Contents permits Literal, Translatable {
        String text();
    }

    public record Literal(String value) implements Contents {
        @Override
        public String text() {
            return value;
        }
    }

    /**
     * A translation key with arguments; the translated pattern's {@code %s} take the arguments in turn,
     * {@code %1$s} a given one, {@code %%} is a percent sign. A missing key shows the fallback or the key.
     */
    public record Translatable(String key, String fallback, Object[] args) implements Contents {
        public Translatable {
            args = args == null ? new Object[0] : args.clone();
        }

        @Override
        public String text() {
            Language language = Language.getInstance();
            String pattern = language.has(key) ? language.getOrDefault(key) : fallback != null ? fallback : key;
            return format(pattern, args);
        }

        static String format(String pattern, Object[] args) {
            StringBuilder out = new StringBuilder();
            int next = 0;
            int i = 0;
            while (i < pattern.length()) {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length()) {
                    out.append(c);
                    i++;
                    continue;
                }
                char n = pattern.charAt(i + 1);
                if (n == '%') {
                    out.append('%');
                    i += 2;
                } else if (n == 's') {
                    out.append(arg(args, next++));
                    i += 2;
                } else if (Character.isDigit(n)) {
                    int j = i + 1;
                    while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) {
                        j++;
                    }
                    if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                        int index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                        out.append(arg(args, index));
                        i = j + 2;
                    } else {
                        out.append(c);
                        i++;
                    }
                } else {
                    out.append(c);
                    i++;
                }
            }
            return out.toString();
        }

        private static String arg(Object[] args, int index) {
            if (index < 0 || index >= args.length) {
                return "";
            }
            Object a = args[index];
            return a instanceof Component c ? c.getString() : String.valueOf(a);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Translatable t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                    && Arrays.equals(args, t.args);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, fallback, Arrays.hashCode(args));
        }

        @Override
        public String toString() {
            return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        }
    }
}

// Stand-in for Minecraft 1.20.1's Identifier (intermediary class_2960): a "namespace:path" id.
package net.minecraft;

import java.util.Objects;

/**
 * Identifier that throws IllegalArgumentException on a bad character, where Minecraft throws its
 * own InvalidIdentifierException.
 */
public final class class_2960 {
    private final String namespace;
    private final String path;

    public class_2960(String namespace, String path) {
        this.namespace = check(namespace, "[a-z0-9_.-]*");
        this.path = check(path, "[a-z0-9_./-]*");
    }

    /** "ns:path"; without a colon the namespace is minecraft. */
    public class_2960(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static String check(String part, String allowed) {
        if (!part.matches(allowed)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + part);
        return part;
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
}

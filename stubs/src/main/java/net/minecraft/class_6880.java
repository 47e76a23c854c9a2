// Stand-in for Minecraft 1.20.1's RegistryEntry (intermediary class_6880): holds a value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}

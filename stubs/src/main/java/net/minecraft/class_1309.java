// Stand-in for Minecraft 1.20.1's LivingEntity (intermediary class_1309): a type only.
package net.minecraft;

public abstract class class_1309 {}

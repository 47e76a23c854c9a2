// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327): 6 pixels a character; formatting
// codes take no width.
package net.minecraft;

import host.GameConsole;

public class class_327 {
    public int method_1727(String text) { return 6 * GameConsole.plain(text).length(); }
}

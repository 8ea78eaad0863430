/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the text colours the mod names.
 */
package net.minecraft.util.text;

public enum TextFormatting {
    AQUA,
    GRAY,
    LIGHT_PURPLE,
    GOLD
}

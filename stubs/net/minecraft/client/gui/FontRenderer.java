/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a font whose every character is
 * 6 units wide.
 */
package net.minecraft.client.gui;

public class FontRenderer {
    /** String width. */
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}

/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the game's options, which the
 * stand-in's OptionsScreen is handed and does not change.
 */
package net.minecraft.client;

public class GameSettings {
}

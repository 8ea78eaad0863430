/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: the two sides a mod class
 * can be meant for.
 */
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}

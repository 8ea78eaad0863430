/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: the base of every event.
 */
package net.minecraftforge.eventbus.api;

public class Event {
}

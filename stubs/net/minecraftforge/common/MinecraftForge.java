/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: holds the Forge event bus.
 */
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}

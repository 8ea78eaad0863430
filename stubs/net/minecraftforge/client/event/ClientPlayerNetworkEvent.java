/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: joining and leaving a server.
 */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedInEvent extends ClientPlayerNetworkEvent {
    }

    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}

/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the joined player; what it sends
 * and what it is shown are printed.
 */
package net.minecraft.client.entity.player;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public class ClientPlayerEntity {
    /** Sends a chat line or command to the server. */
    public void func_71165_d(String message) {
        System.out.println("Sent to server: " + message);
    }

    /** Shows a chat message to the player. */
    public void func_145747_a(ITextComponent message, UUID sender) {
        System.out.println("Chat shown: " + message.getString());
    }
}

/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: contacts no server; on its first
 * tick it joins at once, as if the server had let the player in.
 */
package net.minecraft.client.gui.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

public class ConnectingScreen extends Screen {
    private boolean joined;

    public ConnectingScreen(Screen parent, Minecraft client, ServerData server) {
        super(new StringTextComponent("Connecting"));
        System.out.println("Connecting to " + server.name + " at " + server.address);
    }

    @Override
    public void func_231023_e_() {
        if (this.joined) {
            return;
        }
        this.joined = true;
        Minecraft client = this.field_230706_i_;
        client.field_71439_g = new ClientPlayerEntity();
        client.func_147108_a(null);
        System.out.println("Joined the server");
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent());
    }
}

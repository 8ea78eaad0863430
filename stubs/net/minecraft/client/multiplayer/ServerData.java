/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a server entry and what a ping
 * found out about it.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.util.text.ITextComponent;

public class ServerData {
    public final String name;
    public final String address;
    public final boolean lan;
    /** Players online, as text; the stand-in's ping never learns it. */
    public ITextComponent field_78846_c;
    /** Ping in ms. */
    public long field_78844_e;
    /** Whether a ping answered. */
    public boolean field_78841_f;

    public ServerData(String name, String address, boolean lan) {
        this.name = name;
        this.address = address;
        this.lan = lan;
    }
}

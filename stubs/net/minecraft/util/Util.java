/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: opening a URI prints it instead of
 * starting a browser.
 */
package net.minecraft.util;

import java.net.URI;
import java.util.UUID;

public class Util {
    /** A fixed sender id for messages that come from no one. */
    public static final UUID field_240973_b_ = new UUID(0L, 0L);
    private static final OS OPERATING_SYSTEM = new OS();

    public static OS func_110647_a() {
        return OPERATING_SYSTEM;
    }

    public static class OS {
        public void func_195642_a(URI uri) {
            System.out.println("Open URI " + uri);
        }
    }
}

/*
 * Registers the mod with Forge under MOD_ID; its constructor only writes one info line to the log
 * when Forge builds it.
 */
package dev.zalvanex;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ZalvaNexMod.MOD_ID)
public class ZalvaNexMod {
    public static final String MOD_ID = "zalvanex";
    public static final Logger LOGGER = LogManager.getLogger();

    public ZalvaNexMod() {
        LOGGER.info("ZalvaNex initialized");
    }
}

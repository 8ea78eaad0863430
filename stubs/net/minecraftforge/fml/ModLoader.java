/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: loads the mods declared in
 * META-INF/mods.toml from the class-path folder that holds it, the way Forge does for a client.
 */
package net.minecraftforge.fml;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    /** Mods constructed so far; loading again constructs and registers nothing twice. */
    private static final Set<String> LOADED_MODS = new HashSet<>();

    private ModLoader() {
    }

    /**
     * Constructs each @Mod class whose value is a declared modId, then registers on the Forge bus
     * each @Mod.EventBusSubscriber of a loaded mod that is meant for the client and the FORGE bus.
     * The mod must sit in a class-path folder, not a jar.
     */
    public static synchronized void loadMods() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) {
            System.out.println("No META-INF/mods.toml on the class path: no mod loaded");
            return;
        }
        Set<String> declared = new HashSet<>();
        try (InputStream in = modsToml.openStream()) {
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                declared.add(matcher.group(1));
            }
        }

        Path root = Paths.get(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                if (!name.endsWith("-info.class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }

        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && declared.contains(mod.value()) && LOADED_MODS.add(mod.value())) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && LOADED_MODS.contains(subscriber.modid())
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)
                    && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }
}

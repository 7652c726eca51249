// Stand-in for NeoForge's mod loader (FML). It finds each mod by its META-INF/neoforge.mods.toml, scans the classes
// beside it for @Mod and @EventBusSubscriber, constructs the @Mod class with its mod bus, registers the subscribers
// (this JVM is a client, with its integrated server) and fires the registration events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    /** Loads every mod on the class path, once a JVM. */
    public static synchronized void load() throws IOException, ReflectiveOperationException, URISyntaxException {
        if (loaded) return;
        loaded = true;
        Items.AIR.getClass(); // the vanilla content is registered first
        Language.load("minecraft");
        List<IEventBus> modBuses = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            Path toml = Path.of(tomls.nextElement().toURI());
            String manifest = Files.readString(toml);
            IEventBus modBus = new EventBus();
            for (Class<?> c : classesBeside(toml.getParent().getParent(), loader)) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) {
                    if (!manifest.contains("modId=\"" + mod.value() + "\"")) throw new IllegalStateException("@Mod " + mod.value() + " is not in " + toml);
                    Language.load(mod.value());
                    // Only a constructor taking just the mod bus is found; NeoForge also accepts
                    // ones taking the mod container or the dist.
                    c.getConstructor(IEventBus.class).newInstance(modBus);
                }
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
                }
            }
            modBuses.add(modBus);
        }
        // Each bus gets all its events before the next bus; NeoForge posts each registry's event
        // to every mod in turn.
        for (IEventBus bus : modBuses) {
            // Only these four registries get a RegisterEvent, unlike NeoForge, which fires one for
            // every registry.
            bus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
            bus.post(new RegisterEvent(BuiltInRegistries.ITEM));
            bus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
            bus.post(new RegisterEvent(BuiltInRegistries.MENU));
            bus.post(new RegisterPayloadHandlersEvent());
            bus.post(new RegisterMenuScreensEvent());
        }
    }

    private static List<Class<?>> classesBeside(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String file = root.relativize(p).toString();
                String name = file.substring(0, file.length() - ".class".length()).replace(p.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }
}

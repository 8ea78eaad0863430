/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: the stand-in's own event
 * bus, calling the static @SubscribeEvent methods of the registered classes.
 */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final Set<Class<?>> registered = new HashSet<>();
    private final List<Method> handlers = new CopyOnWriteArrayList<>();

    /** Takes the class's static @SubscribeEvent methods that have one event parameter; once a class. */
    public synchronized void register(Class<?> type) {
        if (!this.registered.add(type)) {
            return;
        }
        for (Method method : type.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                this.handlers.add(method);
            }
        }
    }

    /** Calls each handler whose parameter type the event is an instance of. */
    public void post(Event event) {
        for (Method handler : this.handlers) {
            if (!handler.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.invoke(null, event);
            } catch (InvocationTargetException ex) {
                throw ex.getCause() instanceof RuntimeException ? (RuntimeException) ex.getCause() : new IllegalStateException(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}

// Stand-in for the Bukkit API (no registry serves it): only what CoinzAPI and the stand-in server call.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** This method is used to register the @EventHandler methods of a listener. */
    public void registerEvents(Listener listener, Plugin plugin) {
        this.listeners.add(listener);
    }

    /** This method is used to call each registered @EventHandler method whose parameter accepts the event. */
    public void callEvent(Event event) {
        for (Listener listener : this.listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                // Any parameter type matching the event is accepted here, even Event itself, which
                // Bukkit refuses to register.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

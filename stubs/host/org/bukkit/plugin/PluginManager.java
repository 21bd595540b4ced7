// Stand-in for Bukkit's PluginManager, not the real API: finds the @EventHandler methods of registered listeners,
// package-private ones too, and calls each whose parameter takes the event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    // The plugin argument is ignored here, so handlers are kept and removed by
                    // listener alone.
                    listeners.add(listener);
                    methods.add(method);
                }
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit orders them by EventPriority and honours
        // ignoreCancelled, which this stub never reads.
        for (int i = 0; i < methods.size(); i++) {
            Method method = methods.get(i);
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listeners.get(i), event);
                } catch (InvocationTargetException e) {
                    Logger.getLogger("Server").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + method.getDeclaringClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Forgets the handlers of one listener. */
    public void unregisterEvents(Listener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                methods.remove(i);
            }
        }
    }

    /** Forgets every listener, as a disabled plug-in's are. */
    public void clearListeners() {
        listeners.clear();
        methods.clear();
    }
}

// Stand-in for Fabric API's ScreenKeyboardEvents: allowKeyPress per screen; a false answer keeps
// the key from the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenKeyboardEvents {
    private static final Map<class_437, Event<AllowKeyPress>> ALLOW_KEY_PRESS = new WeakHashMap<>();

    public static Event<AllowKeyPress> allowKeyPress(class_437 screen) {
        return ALLOW_KEY_PRESS.computeIfAbsent(screen, key -> new Event<>());
    }

    public interface AllowKeyPress {
        boolean allowKeyPress(class_437 screen, int key, int scancode, int modifiers);
    }
}

/*
 * Builds a JSON snapshot of the currently open handled screen and puts it on the system clipboard.
 * copyCurrentScreen checks the client and screen, then records screen metadata, layout
 * measurements, the carried stack and every menu slot. serializeStack and serializeTooltip turn
 * each item stack into nested JSON. Failures while reading SNBT or tooltips are written into the
 * output instead of stopping the dump. The only shared state is the timestamp of the last copy,
 * which is read and written on every call.
 */
package com.sytetor.autorynek;

import com.sytetor.autorynek.mixin.HandledScreenAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class InventoryClipboardExporter {
    /**
     * Pretty printing keeps the clipboard text readable. With HTML escaping disabled, characters
     * such as < and & in item names stay literal rather than becoming unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Set on every call that passes the debounce check, even when the call then fails because
     * there is no player or no handled screen.
     */
    private static long lastCopyMillis;

    private InventoryClipboardExporter() {
    }

    /**
     * Returns true when a dump was copied or the press was swallowed by the debounce. Returns
     * false when the client or player is missing or the open screen is not a handled screen.
     */
    public static boolean copyCurrentScreen(class_310 client) {
        // Ignore repeated key presses within a short window.
        long now = System.currentTimeMillis();
        // Returning true here reports the press as handled, so a second press 100 ms after the
        // first does nothing and reports no failure.
        if (now - lastCopyMillis < 150L) {
            return true;
        }
        lastCopyMillis = now;

        if (client == null || client.field_1724 == null) {
            return false;
        }

        class_437 screen = client.field_1755;
        // Any other screen, or no screen at all, gets a chat hint instead of a dump.
        if (!(screen instanceof class_465<?>)) {
            client.field_1724.method_7353(class_2561.method_43470("AutoRynek: otwórz inventory/rynek i dopiero naciśnij F6.").method_27692(class_124.field_1061), true);
            return false;
        }

        class_1703 handler = client.field_1724.field_7512;
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        int totalSlots = handler.field_7761.size();
        // The last (up to) 36 slots are assumed to be the player's inventory.
        int containerSlots = Math.max(0, totalSlots - Math.min(36, totalSlots));
        int playerSlots = Math.min(36, totalSlots);
        class_1735 hovered = accessor.autorynek$getHoveredSlot();

        JsonObject root = new JsonObject();
        root.addProperty("format", "sytetor-autorynek-inventory-dump-v1");
        root.addProperty("capturedAt", Instant.now().toString());
        root.addProperty("marketCommand", "/ah open");
        root.addProperty("screenTitle", screen.method_25440().getString());
        root.addProperty("screenComponent", screen.method_25440().toString());
        root.addProperty("screenClass", screen.getClass().getName());
        root.addProperty("menuClass", handler.getClass().getName());
        root.addProperty("containerId", handler.field_7763);
        root.addProperty("totalMenuSlots", totalSlots);
        root.addProperty("inferredContainerSlots", containerSlots);
        root.addProperty("inferredPlayerSlots", playerSlots);
        // Holds -1 when nothing is hovered. Otherwise it is the hovered slot's position in the
        // handler's slot list, which is the same index written as menuIndex below.
        root.addProperty("hoveredMenuSlot", hovered == null ? -1 : handler.field_7761.indexOf(hovered));

        JsonObject dimensions = new JsonObject();
        dimensions.addProperty("guiWidth", screen.field_22789);
        dimensions.addProperty("guiHeight", screen.field_22790);
        dimensions.addProperty("framebufferWidth", client.method_22683().method_4489());
        dimensions.addProperty("framebufferHeight", client.method_22683().method_4506());
        // Framebuffer width divided by GUI width, so 1920 / 640 gives 3.0. A zero or negative GUI
        // width falls back to 1.0 to avoid dividing by zero.
        dimensions.addProperty("estimatedGuiScale", screen.field_22789 <= 0 ? 1.0 : (double) client.method_22683().method_4489() / screen.field_22789);
        dimensions.addProperty("containerLeft", accessor.autorynek$getLeftPos());
        dimensions.addProperty("containerTop", accessor.autorynek$getTopPos());
        dimensions.addProperty("containerImageWidth", accessor.autorynek$getImageWidth());
        root.add("dimensions", dimensions);

        root.add("carriedStack", serializeStack(client, handler.method_34255()));

        JsonArray slots = new JsonArray();
        for (int i = 0; i < totalSlots; i++) {
            class_1735 slot = handler.field_7761.get(i);
            JsonObject slotObject = new JsonObject();
            slotObject.addProperty("menuIndex", i);
            // The label comes only from the index split above, not from which inventory the slot
            // actually belongs to.
            slotObject.addProperty("area", i < containerSlots ? "container" : "player_inventory");
            slotObject.addProperty("containerIndex", slot.method_34266());
            slotObject.addProperty("relativeX", slot.field_7873);
            slotObject.addProperty("relativeY", slot.field_7872);
            // Adds the container's left and top offsets to the slot's relative position. A slot at
            // relative x 8 in a container with left position 100 gives screenX 108.
            slotObject.addProperty("screenX", accessor.autorynek$getLeftPos() + slot.field_7873);
            slotObject.addProperty("screenY", accessor.autorynek$getTopPos() + slot.field_7872);
            slotObject.addProperty("active", slot.method_7682());
            slotObject.addProperty("highlightable", slot.method_51306());
            slotObject.addProperty("fake", slot.method_55059());
            slotObject.addProperty("hovered", slot == hovered);
            slotObject.add("stack", serializeStack(client, slot.method_7677()));
            slots.add(slotObject);
        }
        root.add("slots", slots);

        String dump = GSON.toJson(root);
        // Only the finished JSON string reaches the clipboard. Everything before this line builds
        // in memory, so an exception thrown earlier leaves the clipboard unchanged.
        client.field_1774.method_1455(dump);
        client.field_1724.method_7353(class_2561.method_43470("AutoRynek: skopiowano pełny zrzut " + totalSlots + " slotów do schowka (F6).").method_27692(class_124.field_1060), true);
        return true;
    }

    private static JsonObject serializeStack(class_310 client, class_1799 stack) {
        JsonObject object = new JsonObject();
        // A null or empty stack produces just {"empty": true}, and all other fields are skipped.
        boolean empty = stack == null || stack.method_7960();
        object.addProperty("empty", empty);
        if (empty) {
            return object;
        }

        object.addProperty("itemId", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        object.addProperty("name", stack.method_7964().getString());
        object.addProperty("nameComponent", stack.method_7964().toString());
        object.addProperty("count", stack.method_7947());
        object.addProperty("maxStackSize", stack.method_7914());
        object.addProperty("damage", stack.method_7919());
        object.addProperty("maxDamage", stack.method_7936());
        object.addProperty("enchanted", stack.method_7942());
        object.addProperty("componentsPatch", stack.method_57380().toString());

        // SNBT encoding needs the world's registry access, so the field is left out when no world
        // is loaded.
        if (client.field_1687 != null) {
            try {
                object.addProperty("fullStackSnbt", stack.method_57358(client.field_1687.method_30349()).toString());
            } catch (Exception e) {
                object.addProperty("fullStackSnbtError", e.toString());
            }
        }

        // The same stack is rendered twice, once with each tooltip type, so the two arrays can be
        // compared.
        object.add("normalTooltip", serializeTooltip(stack, client, class_1836.field_41070));
        object.add("advancedTooltip", serializeTooltip(stack, client, class_1836.field_41071));
        return object;
    }

    private static JsonArray serializeTooltip(class_1799 stack, class_310 client, class_1836 type) {
        JsonArray lines = new JsonArray();
        try {
            // If an exception is thrown partway through the loop, the lines already added stay in
            // the array and one error object is appended after them.
            List<class_2561> tooltip = stack.method_7950(class_1792.class_9635.field_51353, client.field_1724, type);
            for (int i = 0; i < tooltip.size(); i++) {
                class_2561 line = tooltip.get(i);
                JsonObject object = new JsonObject();
                object.addProperty("index", i);
                object.addProperty("text", line.getString());
                object.addProperty("component", line.toString());
                lines.add(object);
            }
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.toString());
            lines.add(error);
        }
        return lines;
    }
}

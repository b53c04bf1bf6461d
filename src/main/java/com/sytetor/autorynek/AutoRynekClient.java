/*
 * Connects the mod to the Fabric client. On init it loads controller state, registers an F10 key
 * binding, and hooks the tick, disconnect, outgoing-command and incoming-message events, which
 * forward to AutoRynekController or AutoRynekNotifier. Each screen that finishes initializing gets
 * three listeners: a middle-click listener that hands the hovered slot's stack to the controller
 * and opens the add-item tab, an F6 export listener, and an after-render hook. That hook draws a
 * rainbow label over containers whose title the controller accepts as the market. While the
 * controller is running, it also draws a stats panel beside the container.
 */
package com.sytetor.autorynek;

import com.sytetor.autorynek.mixin.HandledScreenAccessor;

import java.awt.Color;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AutoRynekClient implements ClientModInitializer {
    /**
     * Assigned once in onInitializeClient; the tick handler reads it, so it stays null until
     * initialization has run.
     */
    private static class_304 openGuiKey;

    @Override
    public void onInitializeClient() {
        // Loaded before any listener is registered, so the first tick, command or message already
        // sees the stored state.
        AutoRynekController.load();
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.autorynek.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F10,
                "category.autorynek"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 reports true, opening a fresh settings-tab screen each
            // round, before the controller and notifier get their tick.
            while (openGuiKey.method_1436()) {
                client.method_1507(new AutoRynekScreen(AutoRynekScreen.Tab.SETTINGS));
            }

            // Runs on every client tick whatever screen is open, with the controller always ahead
            // of the notifier.
            AutoRynekController.tick(client);
            AutoRynekNotifier.onClientTick(client);
        });

        // Purchases still queued in the notifier are flushed when the connection closes.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> AutoRynekNotifier.flushPendingPurchases());

        // The controller's boolean result decides whether the typed command is still sent;
        // returning false cancels it, so the controller can claim its own commands.
        ClientSendMessageEvents.ALLOW_COMMAND.register(command ->
                AutoRynekController.handleCommand(class_310.method_1551(), command)
        );

        // Game and player chat messages both go through the same plain-text handler, so a server
        // reply is seen whichever channel carries it.
        ClientReceiveMessageEvents.GAME.register((message, overlay) ->
                AutoRynekController.handleServerMessage(message.getString())
        );
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) ->
                AutoRynekController.handleServerMessage(message.getString())
        );

        // Fires for each screen init, so the per-screen listeners below are attached again
        // whenever a screen is rebuilt.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Middle-clicking an item in a container opens the add-item tab prefilled with it
            ScreenMouseEvents.afterMouseClick(screen).register((clickedScreen, mouseX, mouseY, button) -> {
                // Only middle clicks on class_465 screens count; other buttons and screens return
                // at once.
                if (button != GLFW.GLFW_MOUSE_BUTTON_MIDDLE || !(clickedScreen instanceof class_465<?> handledScreen)) {
                    return;
                }

                class_1735 hovered = ((HandledScreenAccessor) handledScreen).autorynek$getHoveredSlot();
                // Nothing happens when the pointer is off a slot or the slot's stack reports
                // empty.
                if (hovered == null || hovered.method_7677().method_7960()) {
                    return;
                }

                // The stack is handed to the controller before the new screen opens, so the
                // add-item tab can show it prefilled.
                AutoRynekController.prepareItemFromMiddleClick(hovered.method_7677().method_7972());
                client.method_1507(new AutoRynekScreen(AutoRynekScreen.Tab.ADD_ITEM));
            });

            // F6 copies a dump of the open container; a handled press goes no further.
            ScreenKeyboardEvents.allowKeyPress(screen).register((keyScreen, key, scancode, modifiers) ->
                    key != GLFW.GLFW_KEY_F6 || !InventoryClipboardExporter.copyCurrentScreen(client)
            );

            ScreenEvents.afterRender(screen).register(AutoRynekClient::renderSytetorBrand);
        });
    }

    /**
     * Draws nothing unless the screen is a class_465 whose title the controller accepts as the
     * market.
     */
    private static void renderSytetorBrand(class_437 screen, class_332 graphics, int mouseX, int mouseY, float tickDelta) {
        if (!(screen instanceof class_465<?> handledScreen) ||
                !AutoRynekController.isMarketTitle(screen.method_25440().getString())) {
            return;
        }

        HandledScreenAccessor accessor = (HandledScreenAccessor) handledScreen;
        String text = "modshop.example";
        int textWidth = class_310.method_1551().field_1772.method_1727(text);
        int left = accessor.autorynek$getLeftPos();
        int rightLimit = left + accessor.autorynek$getImageWidth() - textWidth - 8;
        // The label sits 104 px right of the container's left edge, is pulled back to end 8 px
        // before the right edge, and never starts closer than 6 px to the left edge. Example: left
        // 100, width 176 and text width 90 give rightLimit 178, so x = max(106, min(204, 178)) =
        // 178.
        int x = Math.max(left + 6, Math.min(left + 104, rightLimit));
        int y = accessor.autorynek$getTopPos() + 4;
        drawRainbowTextBold(graphics, class_310.method_1551(), text, x, y);

        // The stats panel appears only while the controller reports it is running.
        if (AutoRynekController.isRunning()) {
            renderMarketHud(screen, graphics, accessor);
        }
    }

    private static void renderMarketHud(class_437 screen, class_332 graphics, HandledScreenAccessor accessor) {
        class_310 client = class_310.method_1551();
        int w = 158;
        int h = 84;
        // The panel is first placed to the left of the container with an 8 px gap.
        int x = accessor.autorynek$getLeftPos() - w - 8;

        // Not enough room on the left, place the HUD to the right of the container
        if (x < 6) {
            // Example: left edge 100 gives x = 100 - 158 - 8 = -66, so with width 176 on a
            // 480-wide screen x = min(284, 480 - 158 - 6 = 316) = 284.
            x = Math.min(accessor.autorynek$getLeftPos() + accessor.autorynek$getImageWidth() + 8, screen.field_22789 - w - 6);
        }

        // Starts 24 px below the container's top but is lifted so the 84 px panel keeps 6 px from
        // the screen's bottom edge.
        int y = Math.min(accessor.autorynek$getTopPos() + 24, screen.field_22790 - h - 6);
        // Background first, then four 1 px edges drawn over it; the top edge has its own colour.
        graphics.method_25294(x, y, x + w, y + h, 0xDD080C12);
        graphics.method_25294(x, y, x + w, y + 1, 0xFF37FF7B);
        graphics.method_25294(x, y + h - 1, x + w, y + h, 0xFF1B2635);
        graphics.method_25294(x, y, x + 1, y + h, 0xFF1B2635);
        graphics.method_25294(x + w - 1, y, x + w, y + h, 0xFF1B2635);

        graphics.method_25294(x + 7, y + 9, x + 11, y + 13, 0xFF5CFF75);
        drawRainbowText(graphics, client, "modshop.example", x + 15, y + 6);
        graphics.method_51433(client.field_1772, "AutoRynek", x + 15, y + 17, 0xFF66F7FF, false);

        // The running time is right-aligned 8 px inside the panel, on the same row as the title.
        String duration = formatDuration(AutoRynekController.runtimeMillis());
        graphics.method_51433(client.field_1772, duration, x + w - client.field_1772.method_1727(duration) - 8, y + 17, 0xFFAEB6C2, false);
        // Three value rows, 16 px apart; the spent amount goes through
        // AutoRynekConfig.formatPrice, so round sums show as k or m.
        drawHudLine(graphics, client, "Kupione", Integer.toString(AutoRynekController.boughtItems()), x + 8, y + 38, 0xFF37FF7B);
        drawHudLine(graphics, client, "Wydane", "$" + AutoRynekConfig.formatPrice(AutoRynekController.spentMoney()), x + 8, y + 54, 0xFFFFD166);
        drawHudLine(graphics, client, "Portfel", AutoRynekController.walletText(client), x + 8, y + 70, 0xFF66F7FF);
    }

    private static void drawHudLine(class_332 graphics, class_310 client, String label, String value, int x, int y, int valueColor) {
        graphics.method_51433(client.field_1772, label + ":", x, y, 0xFF9AA4B4, false);
        // Values start at a fixed 52 px column after the label start, whatever the label's width.
        int valueX = x + 52;
        graphics.method_51433(client.field_1772, value, valueX, y, valueColor, false);
    }

    /**
     * Shows whole minutes and seconds without rolling into hours: 3 725 000 ms gives 3725 s, which
     * prints as 62:05. Negative input is raised to 0 and shows 00:00.
     */
    private static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        long minutes = seconds / 60L;
        long rest = seconds % 60L;
        return String.format("%02d:%02d", minutes, rest);
    }

    /**
     * Each character gets its own hue, which moves one degree every 20 ms plus 18 degrees per
     * character index. Example: at now/20 = 350 the third character (i = 2) gets hue (350 + 36) %
     * 360 = 26 degrees. Letters are drawn one by one, and the cursor advances by each letter's
     * measured width.
     */
    static void drawRainbowText(class_332 graphics, class_310 client, String text, int x, int y) {
        int cursor = x;
        long now = System.currentTimeMillis();

        for (int i = 0; i < text.length(); i++) {
            float hue = ((now / 20L) + i * 18L) % 360L / 360.0f;
            int color = Color.HSBtoRGB(hue, 0.85f, 1.0f);
            String letter = String.valueOf(text.charAt(i));
            graphics.method_51439(client.field_1772, class_2561.method_43470(letter), cursor, y, color, true);
            cursor += client.field_1772.method_1727(letter);
        }
    }

    /**
     * Fakes bold by drawing the text twice: first 1 px to the right, then at x on top of it.
     */
    private static void drawRainbowTextBold(class_332 graphics, class_310 client, String text, int x, int y) {
        drawRainbowText(graphics, client, text, x + 1, y);
        drawRainbowText(graphics, client, text, x, y);
    }
}

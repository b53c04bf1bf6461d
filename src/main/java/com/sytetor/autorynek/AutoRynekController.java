/*
 * Runs an automatic buyer for a server market menu on the client, with all state kept in static
 * fields. A config holds the tracked items, each with an item id, identifying tooltip lines and a
 * per-piece price limit. A middle click or an edit stages a stack in pendingAddStack and
 * pendingEditIndex, and createTrackedItem then builds the entry from it. Sending /ah with the
 * status on starts a run. Each tick after that is held back by nextClickMillis and does one of
 * four things: sort the menu, click a matching offer, confirm on slot 11 or refresh on slot 0.
 * handleServerMessage turns purchase chat lines into counters and webhook notices, and reads the
 * wallet.
 */
package com.sytetor.autorynek;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class AutoRynekController {
    /**
     * load() and setConfig replace this whole object, so callers should read it through config()
     * each time instead of keeping a reference.
     */
    private static AutoRynekConfig config = new AutoRynekConfig();
    /**
     * field_8037 serves as the "nothing staged" value, and clearPendingAddStack restores it.
     */
    private static class_1799 pendingAddStack = class_1799.field_8037;
    /**
     * -1 means a new item is being added; an index in range means that entry of config.items is
     * being edited.
     */
    private static int pendingEditIndex = -1;

    private static boolean running;
    private static long startMillis;
    private static int boughtItems;
    private static long spentMoney;
    /**
     * -1 means no wallet message has been read yet, and walletText then shows "?".
     */
    private static long wallet = -1L;
    // The offer being bought: its name, count and price, with buyingName null when there is none.
    private static String buyingName;
    private static int buyingCount;
    private static long buyingPrice;
    /**
     * The earliest time of the next click; each click pushes it forward by one of the config
     * delays.
     */
    private static long nextClickMillis;
    /**
     * Set after an offer is clicked, so the next non-market screen gets slot 11 clicked.
     */
    private static boolean confirmDue;
    /**
     * The sync id of the last menu that was checked for a sort button, so sorting is tried once
     * per opened menu.
     */
    private static int sortedSyncId = -1;

    private AutoRynekController() {
    }

    public static void load() {
        // Always reads the profile named "default"; other profiles are loaded through setConfig.
        config = AutoRynekConfig.load("default");
    }

    public static AutoRynekConfig config() {
        return config;
    }

    public static void setConfig(AutoRynekConfig cfg) {
        config = cfg;
    }

    public static void prepareItemFromMiddleClick(class_1799 stack) {
        pendingAddStack = stack;
        // Clears any edit index so that createTrackedItem takes its data from this stack.
        pendingEditIndex = -1;
    }

    public static void prepareItemEdit(int index) {
        // The index must be valid, or get throws; the entry's preview becomes the staged stack.
        pendingAddStack = config.items.get(index).previewStack;
        pendingEditIndex = index;
    }

    public static class_1799 pendingAddStack() {
        return pendingAddStack;
    }

    public static int pendingEditIndex() {
        return pendingEditIndex;
    }

    public static void clearPendingAddStack() {
        pendingAddStack = class_1799.field_8037;
        pendingEditIndex = -1;
    }

    /**
     * The description and enchantment lines that tell one item from another: the tooltip without
     * its first line (the name), blank lines and the price and seller lines the market adds.
     */
    public static List<String> identifyingTooltipLines(class_310 client, class_1799 stack) {
        return identifyingLines(tooltip(client, stack));
    }

    private static List<String> identifyingLines(List<class_2561> tooltip) {
        List<String> lines = new ArrayList<>();
        // Starts at 1 to skip the name line. Lines are filtered on their normalized text but kept
        // as written, so "Cena: 16k" is dropped. Any description line containing "cena" or
        // "wystawil" is dropped as well.
        for (int i = 1; i < tooltip.size(); i++) {
            String text = tooltip.get(i).getString();
            String normalized = AutoRynekConfig.normalize(text);
            if (!normalized.isBlank() && !normalized.contains("cena") && !normalized.contains("wystawil")) {
                lines.add(text);
            }
        }
        return lines;
    }

    public static AutoRynekConfig.TrackedItem createTrackedItem(class_1799 stack, long maxPrice) {
        AutoRynekConfig.TrackedItem item = new AutoRynekConfig.TrackedItem();
        // An index out of range falls through to the new-item branch, which reads the passed stack
        // instead.
        if (pendingEditIndex >= 0 && pendingEditIndex < config.items.size()) {
            // An edit only changes the limit: a preview restored from a file has no description to
            // copy.
            AutoRynekConfig.TrackedItem edited = config.items.get(pendingEditIndex);
            item.name = edited.name;
            item.itemId = edited.itemId;
            item.tooltip = edited.tooltip;
            item.identityTooltip = edited.identityTooltip;
            item.componentsFingerprint = edited.componentsFingerprint;
            item.previewStack = edited.previewStack;
        } else {
            class_310 client = class_310.method_1551();
            item.name = stack.method_7964().getString();
            item.itemId = itemId(stack);
            List<class_2561> tooltip = tooltip(client, stack);
            for (class_2561 line : tooltip) {
                item.tooltip.add(line.getString());
            }
            item.identityTooltip = identifyingLines(tooltip);
            item.componentsFingerprint = stack.method_57380().toString();
            item.previewStack = stack.method_7972();
        }
        // Both branches set only the limit from the argument.
        item.maxPrice = maxPrice;
        return item;
    }

    public static boolean isMarketTitle(String title) {
        // The match is a substring test on the normalized title, so any title containing "rynek"
        // counts.
        return AutoRynekConfig.normalize(title).contains("rynek");
    }

    /**
     * With the status on, /ah starts a run. The command always goes on to the server, which opens
     * the market.
     */
    public static boolean handleCommand(class_310 client, String command) {
        // The command arrives without its slash. Only "ah" itself or "ah" followed by arguments
        // counts, so "ahelp" does not. The counters reset, but the wallet does not.
        if (config.enabled && (command.equals("ah") || command.startsWith("ah "))) {
            running = true;
            startMillis = System.currentTimeMillis();
            boughtItems = 0;
            spentMoney = 0L;
            buyingName = null;
            confirmDue = false;
        }
        return true;
    }

    public static void tick(class_310 client) {
        if (!running) {
            return;
        }
        // Turning the status off or losing the player stops the run, and only another /ah restarts
        // it.
        if (!config.enabled || client.field_1724 == null) {
            running = false;
            return;
        }
        long now = System.currentTimeMillis();
        // Nothing happens on a screen without slots or before the delay has passed.
        if (!(client.field_1755 instanceof class_465<?> screen) || now < nextClickMillis) {
            return;
        }

        class_1703 handler = client.field_1724.field_7512;
        if (!isMarketTitle(screen.method_25440().getString())) {
            // The screen after an offer click is expected to be a confirm window with its button
            // at slot 11; a non-market screen with no purchase pending is left alone.
            if (confirmDue) {
                click(client, handler, 11);
                confirmDue = false;
                nextClickMillis = now + config.refreshClickDelayMs;
            }
            return;
        }

        // The last 36 slots are the player's inventory.
        int containerSlots = Math.max(0, handler.field_7761.size() - 36);
        if (sortedSyncId != handler.field_7763) {
            sortedSyncId = handler.field_7763;
            // Only the first container slot whose name contains "sort" is clicked. The sync id is
            // recorded even when none is found, so the search does not run again for this menu.
            for (int i = 0; i < containerSlots; i++) {
                if (AutoRynekConfig.normalize(handler.field_7761.get(i).method_7677().method_7964().getString()).contains("sort")) {
                    click(client, handler, i);
                    nextClickMillis = now + config.sortClickDelayMs;
                    return;
                }
            }
        }

        // Slot 0 is skipped because it is the refresh button clicked below.
        for (int i = 1; i < containerSlots; i++) {
            class_1799 stack = handler.field_7761.get(i).method_7677();
            if (stack.method_7960()) {
                continue;
            }
            List<class_2561> tooltip = tooltip(client, stack);
            long price = offerPrice(tooltip);
            // An offer with no readable price line is never bought.
            if (price < 0L) {
                continue;
            }
            String itemId = itemId(stack);
            List<String> identity = identifyingLines(tooltip);
            for (AutoRynekConfig.TrackedItem item : config.items) {
                // The limit is per piece, so a stack may cost up to the limit times its count.
                if (price <= item.maxPrice * stack.method_7947() && item.itemId.equals(itemId) && item.identityTooltip.equals(identity)) {
                    click(client, handler, i);
                    // These values wait for the server's purchase message. A later click before
                    // that message would overwrite them.
                    buyingName = stack.method_7964().getString();
                    buyingCount = stack.method_7947();
                    buyingPrice = price;
                    confirmDue = true;
                    nextClickMillis = now + config.buyConfirmDelayMs;
                    return;
                }
            }
        }
        // Nothing matched, so the refresh button is clicked and the next scan waits for the
        // refresh delay.
        click(client, handler, 0);
        nextClickMillis = now + config.refreshClickDelayMs;
    }

    private static long offerPrice(List<class_2561> tooltip) {
        for (class_2561 line : tooltip) {
            // Only the first line containing "cena" is parsed; if parsePrice finds no number it
            // gives -1, and the offer is skipped.
            if (AutoRynekConfig.normalize(line.getString()).contains("cena")) {
                return AutoRynekConfig.parsePrice(line.getString());
            }
        }
        return -1L;
    }

    private static List<class_2561> tooltip(class_310 client, class_1799 stack) {
        // Stored items and scanned offers both use this one call, so their lines compare equal.
        return stack.method_7950(class_1792.class_9635.field_51353, client.field_1724, class_1836.field_41070);
    }

    private static String itemId(class_1799 stack) {
        // The registry id, such as "minecraft:diamond", as stored in the profile.
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    private static void click(class_310 client, class_1703 handler, int slot) {
        // A left click (button 0) on the slot, sent with the menu's sync id.
        client.field_1761.method_2906(handler.field_7763, slot, 0, class_1713.field_7790, client.field_1724);
    }

    public static void handleServerMessage(String message) {
        String text = AutoRynekConfig.normalize(message);
        // A purchase counts only while an offer is pending, and buyingName is cleared afterwards
        // so a repeated message is not counted twice. The unit price uses integer division: 16000
        // / 16 gives 1000, shown as "$1k/szt.".
        if (text.contains("kupil") && buyingName != null) {
            boughtItems += buyingCount;
            spentMoney += buyingPrice;
            AutoRynekNotifier.queuePurchase(buyingName, buyingCount, buyingPrice / buyingCount);
            buyingName = null;
        }
        int walletAt = text.indexOf("portfel");
        if (walletAt >= 0) {
            // Parsing starts at "portfel", so "... Portfel: $84000" gives 84000. One message can
            // update both the purchase and the wallet.
            wallet = AutoRynekConfig.parsePrice(text.substring(walletAt));
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static long runtimeMillis() {
        // Before the first run startMillis is 0, so this returns the whole epoch time.
        return System.currentTimeMillis() - startMillis;
    }

    public static int boughtItems() {
        return boughtItems;
    }

    public static long spentMoney() {
        return spentMoney;
    }

    public static String walletText(class_310 client) {
        return wallet < 0L ? "?" : "$" + AutoRynekConfig.formatPrice(wallet);
    }
}

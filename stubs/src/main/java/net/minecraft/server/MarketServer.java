// Stand-in for the game server's /ah market: a plain market, enough for the mod's loop to run
// against. What it sends to the client waits in a queue that the client takes at its next tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

public final class MarketServer {
    private final class_310 client;
    private final List<Offer> offers = new ArrayList<>();
    private final List<Offer> shown = new ArrayList<>();
    private final Queue<Runnable> toClient = new ArrayDeque<>();
    private long balance;
    private int syncId;
    private class_1799[] view = new class_1799[0];
    private Offer confirming;

    public MarketServer(class_310 client) {
        this.client = client;
    }

    public void command(String command) {
        if (command.equals("ah") || command.startsWith("ah ")) {
            openMarket();
        } else {
            send("Nieznana komenda.");
        }
    }

    public void list(String itemId, int count, long price, String name, List<String> description) {
        class_1799 stack = new class_1799(class_7923.field_41178.register(itemId), count);
        if (!name.isBlank()) {
            stack.customName = class_2561.method_43470(name);
        }
        description.forEach(line -> stack.lore.add(class_2561.method_43470(line)));
        offers.add(new Offer(stack, price));
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void clickSlot(int syncId, int slot) {
        if (syncId != this.syncId) {
            return;
        }
        if (confirming != null) {
            if (slot == 11) {
                buy(confirming);
            } else if (slot == 15) {
                openMarket();
            }
        } else if (slot == 0) {
            layOut();
        } else if (slot == 49) {
            offers.sort(Comparator.comparingDouble(offer -> offer.price / (double) offer.stack.method_7947()));
            layOut();
        } else if (slot >= 1 && slot <= shown.size() && offers.contains(shown.get(slot - 1))) {
            openConfirm(shown.get(slot - 1));
        }
    }

    private void buy(Offer offer) {
        if (balance >= offer.price) {
            balance -= offer.price;
            offers.remove(offer);
            class_1799[] inventory = client.field_1724.inventory;
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i].method_7960()) {
                    inventory[i] = offer.stack.method_7972();
                    break;
                }
            }
            send("Kupiles " + offer.stack.method_7947() + "x " + offer.stack.method_7964().getString() + " za $" + offer.price
                    + ". Portfel: $" + balance);
        } else {
            send("Nie masz wystarczajaco pieniedzy. Portfel: $" + balance);
        }
        openMarket();
    }

    private void openMarket() {
        confirming = null;
        open("Rynek", 54);
        layOut();
    }

    private void layOut() {
        Arrays.fill(view, class_1799.field_8037);
        view[0] = named("minecraft:sunflower", "Odswiez");
        view[49] = named("minecraft:hopper", "Sortowanie");
        shown.clear();
        for (Offer offer : offers) {
            if (shown.size() == 44) {
                break;
            }
            shown.add(offer);
            class_1799 stack = offer.stack.method_7972();
            stack.lore.add(class_2561.method_43470("Cena: $" + offer.price));
            stack.lore.add(class_2561.method_43470("Wystawil: Gracz"));
            view[shown.size()] = stack;
        }
    }

    private void openConfirm(Offer offer) {
        confirming = offer;
        open("Potwierdz zakup", 27);
        view[11] = named("minecraft:lime_stained_glass_pane", "Potwierdz");
        view[13] = offer.stack.method_7972();
        view[15] = named("minecraft:red_stained_glass_pane", "Anuluj");
    }

    private void open(String title, int size) {
        view = new class_1799[size];
        Arrays.fill(view, class_1799.field_8037);
        class_1703 handler = new class_1703(++syncId, view, client.field_1724.inventory);
        toClient.add(() -> client.method_1507(new class_465<>(handler, class_2561.method_43470(title))));
    }

    private static class_1799 named(String itemId, String name) {
        class_1799 stack = new class_1799(class_7923.field_41178.register(itemId));
        stack.customName = class_2561.method_43470(name);
        return stack;
    }

    public void send(String message) {
        toClient.add(() -> Main.gameMessage(class_2561.method_43470(message)));
    }

    public void deliver() {
        while (!toClient.isEmpty()) {
            toClient.poll().run();
        }
    }

    private record Offer(class_1799 stack, long price) {
    }
}

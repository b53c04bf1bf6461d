// Stand-in for the game's start: does what Minecraft and Fabric Loader do when the game starts
// (fabric.mod.json's client entrypoints), joins the stand-in market server as a player and plays
// the lines typed on standard input, one client tick after each. See README.md for the lines.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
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
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MarketServer;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static class_310 client;
    private static MarketServer server;
    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws Exception {
        // The game directory comes from the autorynek.gameDir property, defaulting to run, instead
        // of Minecraft's --gameDir argument.
        client = new class_310(new File(System.getProperty("autorynek.gameDir", "run")));
        try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only plain string entries of the client list run here; Fabric Loader also accepts
            // objects with a value field and runs the main entrypoints before these.
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }

        server = new MarketServer(client);
        client.field_1724 = new class_746();
        client.field_1687 = new class_638();
        client.field_1761 = new class_636(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("quit"); line = in.readLine()) {
            try {
                play(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
                System.out.println("Cannot do \"" + line + "\": " + exception.getMessage());
            }
            tick();
        }

        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
            // The network handler argument is null here, where Fabric passes the client's play
            // network handler.
            listener.onPlayDisconnect(null, client);
        }
        client.field_1724 = null;
        client.field_1687 = null;
        client.method_1507(null);
        // The game closes half a second after leaving the server, as from the title screen, so what
        // was started on leaving can finish.
        runFor(500);
    }

    public static void gameMessage(class_2561 message) {
        for (ClientReceiveMessageEvents.Game listener : ClientReceiveMessageEvents.GAME.listeners()) {
            listener.onReceiveGameMessage(message, false);
        }
        System.out.println("[chat] " + message.getString());
    }

    private static void play(String line) throws InterruptedException {
        int space = line.indexOf(' ');
        String word = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1);
        class_437 screen = client.field_1755;
        if (word.startsWith("/")) {
            for (ClientSendMessageEvents.AllowCommand listener : ClientSendMessageEvents.ALLOW_COMMAND.listeners()) {
                if (!listener.allowSendCommandMessage(line.substring(1))) {
                    return;
                }
            }
            server.command(line.substring(1));
            return;
        }
        if (screen == null && List.of("click", "type", "slide", "scroll", "slot", "show").contains(word)) {
            System.out.println("No screen is open.");
            return;
        }
        switch (word) {
            case "msg" -> server.send(rest);
            case "chat" -> {
                for (ClientReceiveMessageEvents.Chat listener : ClientReceiveMessageEvents.CHAT.listeners()) {
                    listener.onReceiveChatMessage(class_2561.method_43470(rest), null, null, null, Instant.now());
                }
                System.out.println("[chat] " + rest);
            }
            case "key" -> key(keyCode(rest));
            case "click" -> {
                String[] at = rest.split(" ");
                if (at.length > 1 && at[0].matches("\\d+") && at[1].matches("\\d+")) {
                    mouseClick(Integer.parseInt(at[0]), Integer.parseInt(at[1]), at.length > 2 ? Integer.parseInt(at[2]) : 0);
                } else {
                    class_339 widget = widget(rest);
                    mouseClick(widget.method_46426() + widget.method_25368() / 2, widget.method_46427() + widget.method_25364() / 2, 0);
                }
            }
            case "type" -> {
                if (!(screen.focused instanceof class_342 field)) {
                    throw new IllegalArgumentException("no text field is focused");
                }
                field.method_1852(rest);
            }
            case "slide" -> {
                int last = rest.lastIndexOf(' ');
                if (!(widget(rest.substring(0, last)) instanceof class_357 slider)) {
                    throw new IllegalArgumentException("not a slider");
                }
                slider.setValue(Double.parseDouble(rest.substring(last + 1)));
            }
            case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(rest));
            case "slot" -> {
                if (!(screen instanceof class_465<?> handled)) {
                    throw new IllegalArgumentException("not a container screen");
                }
                String[] words = rest.split(" ");
                class_1735 slot = handled.method_17577().field_7761.get(Integer.parseInt(words[0]));
                mouseClick(handled.autorynek$getLeftPos() + slot.field_7873 + 8, handled.autorynek$getTopPos() + slot.field_7872 + 8,
                        words.length > 1 && words[1].equals("middle") ? GLFW.GLFW_MOUSE_BUTTON_MIDDLE : GLFW.GLFW_MOUSE_BUTTON_LEFT);
            }
            case "offer" -> {
                String[] words = rest.split(" ", 4);
                String[] text = (words.length > 3 ? words[3] : "").split("\\|");
                server.list(words[0], Integer.parseInt(words[1]), Long.parseLong(words[2]), text[0], List.of(text).subList(1, text.length));
            }
            case "money" -> server.setBalance(Long.parseLong(rest));
            case "wait" -> runFor(Long.parseLong(rest));
            case "show" -> {
                class_332 context = new class_332();
                screen.method_25394(context, mouseX, mouseY, 0);
                for (ScreenEvents.AfterRender listener : ScreenEvents.afterRender(screen).listeners()) {
                    listener.afterRender(screen, context, mouseX, mouseY, 0);
                }
                System.out.println("== " + screen.method_25440().getString() + " ==");
                context.lines().forEach(System.out::println);
            }
            case "clipboard" -> System.out.println(client.field_1774.clipboard);
            default -> throw new IllegalArgumentException("unknown line");
        }
    }

    private static int keyCode(String name) {
        if (name.equals("ESC")) {
            return GLFW.GLFW_KEY_ESCAPE;
        }
        if (name.matches("F\\d+")) {
            return GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        }
        if (name.length() == 1) {
            return Character.toUpperCase(name.charAt(0));
        }
        throw new IllegalArgumentException("unknown key");
    }

    private static void key(int code) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            KeyBindingHelper.REGISTERED.stream().filter(binding -> binding.code == code).forEach(class_304::press);
            return;
        }
        for (ScreenKeyboardEvents.AllowKeyPress listener : ScreenKeyboardEvents.allowKeyPress(screen).listeners()) {
            if (!listener.allowKeyPress(screen, code, 0, 0)) {
                return;
            }
        }
        if (code == GLFW.GLFW_KEY_ESCAPE) {
            client.method_1507(null);
        }
    }

    private static class_339 widget(String label) {
        return client.field_1755.children.stream()
                .filter(widget -> widget.method_25369().getString().contains(label))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget shows \"" + label + "\""));
    }

    private static void mouseClick(int x, int y, int button) {
        class_437 screen = client.field_1755;
        mouseX = x;
        mouseY = y;
        screen.mouseClicked(x, y, button);
        for (ScreenMouseEvents.AfterMouseClick listener : ScreenMouseEvents.afterMouseClick(screen).listeners()) {
            listener.afterMouseClick(screen, x, y, button);
        }
    }

    private static void tick() {
        if (client.field_1724 != null) {
            server.deliver();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(client);
        }
    }

    private static void runFor(long millis) throws InterruptedException {
        // Each tick stands for 50 ms, the game's 20 ticks per second, but ticks run only here and
        // once after each input line rather than on a steady clock.
        for (long time = 0; time < millis; time += 50) {
            Thread.sleep(50);
            tick();
        }
    }
}

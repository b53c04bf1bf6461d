package com.sytetor.autorynek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoRynekTest {
    /**
     * One tracked diamond with the identifying line "Ostrosc V" and a limit of 1500 per piece. %s
     * takes the webhook URL, and an empty one means no notices are queued.
     */
    private static final String TRACKED_DIAMOND = "{\"enabled\": true, \"purchaseWebhookUrl\": \"%s\", \"items\": [{\"itemId\": "
            + "\"minecraft:diamond\", \"identityTooltip\": [\"Ostrosc V\"], \"maxPrice\": 1500}]}";

    @TempDir
    Path gameDir;

    /**
     * Starts the stand-in game as a player would, in a class loader of its own so that every
     * session starts the mod afresh, plays the lines and returns what the game printed.
     */
    private String play(String... lines) throws Exception {
        List<URL> classPath = new ArrayList<>();
        // The platform loader is the parent, so no application class is shared with the test's own
        // loader and all of them load again.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        ClassLoader loader = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream out = System.out;
        InputStream in = System.in;
        // The game reads its directory and script only from this property and System.in. The
        // finally block restores the streams even if main throws.
        System.setProperty("autorynek.gameDir", gameDir.toString());
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            // The cast to Object passes the empty array as the single argument instead of
            // spreading it as varargs.
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private Path profile(String name) {
        return gameDir.resolve("config/autorynek/" + name + ".json");
    }

    private JsonObject readProfile(String name) throws Exception {
        return JsonParser.parseString(Files.readString(profile(name))).getAsJsonObject();
    }

    private void writeProfile(String json) throws Exception {
        Files.createDirectories(profile("default").getParent());
        Files.writeString(profile("default"), json);
    }

    @Test
    void f10OpensSettingsWithDefaultsEvenOverAnUnreadableProfile() throws Exception {
        // A profile that cannot be parsed must still give the defaults: status off and click
        // delays of 50, 75 and 80 ms.
        writeProfile("{ not json");

        String shown = play("key F10", "show");

        for (String text : List.of("Sterowanie", "WYLACZONE", "Klikanie slot 0: 50ms", "Sortowanie: 75ms", "Potwierdzanie slot 11: 80ms")) {
            assertTrue(shown.contains(text), text);
        }
    }

    @Test
    void middleClickAddsAnOfferAndZmienChangesOnlyTheLimit() throws Exception {
        // The offer's text after "|" becomes its identifying line, and "10k" is saved as a limit
        // of 10000.
        play("offer minecraft:diamond 16 16000 Diament|Ostrosc V", "/ah", "slot 1 middle",
                "click Cena", "type 10k", "click Gotowe", "quit");
        JsonObject added = readProfile("default").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("minecraft:diamond", added.get("itemId").getAsString());
        assertEquals("[\"Ostrosc V\"]", added.get("identityTooltip").toString());
        assertEquals(10000, added.get("maxPrice").getAsLong());

        // After a restart the preview has no description, and the edit keeps what was copied.
        play("key F10", "click Itemki", "click Zmien", "click Cena", "type 20k", "click Gotowe", "quit");
        JsonObject edited = readProfile("default").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("[\"Ostrosc V\"]", edited.get("identityTooltip").toString());
        // The edit copies the stored tooltip instead of reading it again from the preview.
        assertEquals(added.get("tooltip"), edited.get("tooltip"));
        assertEquals(20000, edited.get("maxPrice").getAsLong());
    }

    @Test
    void usunRemovesAnItemAndTheWheelScrollsTheList() throws Exception {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            items.add("{\"name\": \"Item" + i + "\", \"itemId\": \"minecraft:diamond\"}");
        }
        writeProfile("{\"items\": [" + String.join(",", items) + "]}");

        // Eight entries become seven. One scroll step then shows "Scroll 2/7", with Item8 visible
        // and Item2 not.
        String shown = play("key F10", "click Itemki", "click Usun", "scroll -1", "show");

        assertTrue(shown.contains("Scroll 2/7"));
        assertTrue(shown.contains("Item8"));
        assertFalse(shown.contains("Item2"));
        assertEquals(7, readProfile("default").getAsJsonArray("items").size());
    }

    @Test
    void webhookIsSavedTrimmedAndProfilesAreSavedListedLoadedAndDeleted() throws Exception {
        // The spaces typed around the URL must be trimmed. The profile name "Mój Profil!" is saved
        // as mojprofil, listed, loaded and then deleted.
        String shown = play("key F10", "click Webhook", "click Webhook Discord", "type   http://127.0.0.1:9/hook  ", "click Zapisz webhook",
                "click Config", "click Nazwa cfg", "type Mój Profil!", "click Zapisz", "show",
                "click Nowy", "click Webhook", "click Wyczysc",
                "click Config", "click Laduj mojprofil", "click Webhook", "show",
                "click Config", "click Usun", "show");

        assertTrue(shown.contains("Laduj mojprofil"));
        assertTrue(shown.contains("  http://127.0.0.1:9/hook\n"));
        // The shown line has exactly two spaces of indent, so three spaces before the URL would
        // mean the typed spaces were kept.
        assertFalse(shown.contains("   http://127.0.0.1:9/hook"));
        assertFalse(Files.exists(profile("mojprofil")));
        assertEquals("", readProfile("default").get("purchaseWebhookUrl").getAsString());
    }

    @Test
    void aRunBuysOnlyMatchingOffersWithinThePerPieceLimit() throws Exception {
        writeProfile(String.format(TRACKED_DIAMOND, ""));

        // At 1500 per piece, 16 pieces may cost up to 24000. Diament at 16000 is bought, Drogi at
        // 64000 is too dear, and Inny has "Ostrosc IV". After the status is switched off, /ah
        // starts no run, so Tani is never bought.
        String shown = play("money 100000", "offer minecraft:diamond 16 16000 Diament|Ostrosc V",
                "offer minecraft:diamond 16 64000 Drogi|Ostrosc V", "offer minecraft:diamond 16 8000 Inny|Ostrosc IV",
                "/ah", "wait 1000", "show", "key ESC", "key F10", "click WLACZONE", "key ESC",
                "offer minecraft:diamond 16 1600 Tani|Ostrosc V", "/ah", "wait 500", "show");

        // A split with limit -1 keeps trailing empties, so the piece count minus one is the number
        // of occurrences.
        assertEquals(1, shown.split("Kupiles", -1).length - 1);
        assertTrue(shown.contains("Kupiles 16x Diament za $16000. Portfel: $84000"));
        // (?s) lets .* cross line breaks in the printed stats: 16 items, $16k spent, $84k left.
        assertTrue(shown.matches("(?s).*Kupione:\n.*  16\n.*Wydane:\n.*  \\$16k\n.*Portfel:\n.*  \\$84k\n.*"));
        assertTrue(shown.contains("[Drogi x16]") && shown.contains("[Inny x16]") && shown.contains("[Tani x16]"));
    }

    @Test
    void purchasesArePostedToTheWebhookAndQuittingSendsWhatIsPending() throws Exception {
        List<String> posted = new ArrayList<>();
        // Port 0 takes any free port. The handler runs on server threads, so the list is locked.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/hook", exchange -> {
            synchronized (posted) {
                posted.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("content").getAsString());
            }
            // 204 with -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            writeProfile(String.format(TRACKED_DIAMOND, "http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook"));

            // The second purchase comes within two seconds of the first notice, so only quitting sends it.
            play("money 100000", "offer minecraft:diamond 16 16000 Diament|Ostrosc V", "offer minecraft:diamond 32 32000 Drugi|Ostrosc V",
                    "/ah", "wait 1000", "quit");

            // The notifier sends asynchronously and nothing waits for it, so the test sleeps. Both
            // unit prices are 1000: 16000 / 16 and 32000 / 32.
            Thread.sleep(500);
            synchronized (posted) {
                assertEquals(List.of("Kupiono: Diament x16 za $1k/szt.", "Kupiono: Drugi x32 za $1k/szt."), posted);
            }
        } finally {
            receiver.stop(0);
        }
    }

    @Test
    void f6CopiesTheOpenMarketAndRefusesTheModWindow() throws Exception {
        String shown = play("offer minecraft:diamond 16 16000 Diament", "/ah", "key F6", "clipboard",
                "key ESC", "key F10", "wait 200", "key F6");

        assertTrue(shown.contains("\"format\": \"sytetor-autorynek-inventory-dump-v1\""));
        // 90 menu slots, of which 36 are the player's.
        assertTrue(shown.contains("\"totalMenuSlots\": 90"));
        assertTrue(shown.contains("\"itemId\": \"minecraft:diamond\""));
        assertTrue(shown.contains("[overlay] AutoRynek: otwórz inventory/rynek i dopiero naciśnij F6."));
    }

    @Test
    void pricesAndProfileNamesFollowTheirRules() {
        // A comma marks decimals and dots group thousands, so "1.250,5m" gives 1,250,500,000.
        // "12,50" rounds up to 13, and "2kk" counts as 2000.
        assertEquals(1500L, AutoRynekConfig.parsePrice("1,5k za 2 szt"));
        assertEquals(-1L, AutoRynekConfig.parsePrice("brak ceny"));
        assertEquals(1_250_500_000L, AutoRynekConfig.parsePrice("1.250,5m"));
        assertEquals(13L, AutoRynekConfig.parsePrice("12,50"));
        assertEquals(1_234_567L, AutoRynekConfig.parsePrice("$1.234.567"));
        assertEquals(2000L, AutoRynekConfig.parsePrice("2kk"));
        assertEquals("3m", AutoRynekConfig.formatPrice(3_000_000L));
        // 2,500,000 is not a whole number of millions, so it is shown as "2500k".
        assertEquals("2500k", AutoRynekConfig.formatPrice(2_500_000L));
        assertEquals("1500", AutoRynekConfig.formatPrice(1500L));
        assertEquals("mojprofil", AutoRynekConfig.profileName("Mój Profil!"));
        // A name with nothing usable left falls back to "default".
        assertEquals("default", AutoRynekConfig.profileName("../!"));
    }
}

/*
 * Keeps the mod's settings and tracked-item list as one pretty-printed Gson JSON file per profile,
 * under config/autorynek in the directory from field_1697. load falls back to a fresh object when
 * the file is missing or unreadable. After a good read it clamps the fields, fills null item
 * fields and rebuilds each item's transient preview stack. save clamps again before writing.
 * Static helpers turn user text into profile names, parse prices with thousand and million
 * suffixes into whole numbers, and format them back in compact form.
 */
package com.sytetor.autorynek;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class AutoRynekConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Matches an optional dollar sign, then a digit-led run of digits and separators taken
     * possessively, then an optional multiplier suffix; parsePrice runs it repeatedly over the
     * text.
     */
    private static final Pattern PRICE_PATTERN = Pattern.compile(
            "(?:\\$\\s*)?([0-9][0-9 .,_]*+(?:[.,][0-9]+)?)(?:\\s*)(k|kk|m|mln|mil|million|tys)?",
            Pattern.CASE_INSENSITIVE
    );

    public boolean enabled = false;
    /**
     * Delays in milliseconds; clamp holds the first two to 1–100 and the confirm delay to 1–500.
     */
    public int refreshClickDelayMs = 50;
    public int sortClickDelayMs = 75;
    public int buyConfirmDelayMs = 80;
    public String selectedProfile = "default";
    public String purchaseWebhookUrl = "";
    public List<TrackedItem> items = new ArrayList<>();

    /**
     * Runs after each successful load and before each save, so out-of-range delays and null fields
     * from hand-edited JSON are corrected before use.
     */
    public void clamp() {
        refreshClickDelayMs = clamp(refreshClickDelayMs, 1, 100);
        sortClickDelayMs = clamp(sortClickDelayMs, 1, 100);
        buyConfirmDelayMs = clamp(buyConfirmDelayMs, 1, 500);
        if (selectedProfile == null || selectedProfile.isBlank()) {
            selectedProfile = "default";
        }
        if (purchaseWebhookUrl == null) {
            purchaseWebhookUrl = "";
        }
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * A missing file and any read or parse failure both yield a default config. In all three
     * branches selectedProfile is replaced by the sanitized requested name, so the stored value in
     * the file is never used.
     */
    public static AutoRynekConfig load(String profile) {
        Path path = profilePath(profile);
        if (!Files.exists(path)) {
            AutoRynekConfig config = new AutoRynekConfig();
            config.selectedProfile = profileName(profile);
            return config;
        }

        try {
            AutoRynekConfig config = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), AutoRynekConfig.class);
            // Gson gives null for empty input, which becomes a default config here.
            if (config == null) {
                config = new AutoRynekConfig();
            }
            config.selectedProfile = profileName(profile);
            config.clamp();
            // previewStack is transient, so it has to be rebuilt from itemId after every read.
            config.restorePreviewStacks();
            return config;
        } catch (Exception exception) {
            AutoRynekMod.LOGGER.warn("Nie udalo sie wczytac configu AutoRynek {}.", path, exception);
            AutoRynekConfig config = new AutoRynekConfig();
            config.selectedProfile = profileName(profile);
            return config;
        }
    }

    public void save() {
        clamp();
        Path path = profilePath(selectedProfile);
        try {
            // Parent folders are created first, so the first save of a new profile works.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            AutoRynekMod.LOGGER.warn("Nie udalo sie zapisac configu AutoRynek {}.", path, exception);
        }
    }

    public static void delete(String profile) {
        try {
            Files.deleteIfExists(profilePath(profile));
        } catch (IOException exception) {
            AutoRynekMod.LOGGER.warn("Nie udalo sie usunac configu AutoRynek {}.", profile, exception);
        }
    }

    /**
     * Names are the .json file names without the extension, sorted. default is put first only when
     * no such file exists, so the list is never empty.
     */
    public static List<String> listProfiles() {
        Path dir = configDir();
        List<String> profiles = new ArrayList<>();
        try {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> stream = Files.list(dir)) {
                    stream.filter(path -> path.getFileName().toString().endsWith(".json"))
                            .map(path -> path.getFileName().toString().replaceFirst("\\.json$", ""))
                            .sorted()
                            .forEach(profiles::add);
                }
            }
        } catch (IOException exception) {
            AutoRynekMod.LOGGER.warn("Nie udalo sie odczytac profili AutoRynek.", exception);
        }

        if (!profiles.contains("default")) {
            profiles.add(0, "default");
        }
        return profiles;
    }

    /**
     * Replaces null fields that Gson leaves when keys are missing, so later code can read every
     * item's strings and lists without null checks.
     */
    private void restorePreviewStacks() {
        if (items == null) {
            items = new ArrayList<>();
            return;
        }
        for (TrackedItem item : items) {
            if (item.tooltip == null) {
                item.tooltip = new ArrayList<>();
            }
            if (item.identityTooltip == null) {
                item.identityTooltip = new ArrayList<>();
            }
            if (item.name == null) {
                item.name = "";
            }
            if (item.itemId == null) {
                item.itemId = "";
            }
            if (item.componentsFingerprint == null) {
                item.componentsFingerprint = "";
            }
            item.restorePreviewStack();
        }
    }

    public static Path configDir() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve("autorynek");
    }

    public static Path profilePath(String profile) {
        return configDir().resolve(profileName(profile) + ".json");
    }

    /**
     * Example: "Mój Profil!" normalizes to "moj profil!", and dropping the space and "!" gives
     * "mojprofil". Input with nothing left after filtering becomes default.
     */
    public static String profileName(String value) {
        String clean = normalize(value).replaceAll("[^a-z0-9_-]", "");
        return clean.isBlank() ? "default" : clean;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Returns -1 for null or blank text, or when no match parses; otherwise it returns the largest
     * rounded value among all matches. Example: "Cena: 1,5k" becomes "cena:1,5k", matches "1,5"
     * with suffix k, and yields 1.5 × 1000 = 1500.
     */
    public static long parsePrice(String text) {
        if (text == null || text.isBlank()) {
            return -1L;
        }

        // Spaces, underscores and apostrophes are removed up front, so grouped numbers such as "1
        // 000" or "1'000" form a single match.
        String clean = normalize(text)
                .replace(" ", "")
                .replace("_", "")
                .replace("'", "");

        Matcher matcher = PRICE_PATTERN.matcher(clean);
        long best = -1L;
        while (matcher.find()) {
            String suffix = matcher.group(2) == null ? "" : matcher.group(2).toLowerCase(Locale.ROOT);
            try {
                double value = parsePriceNumber(matcher.group(1), !suffix.isBlank());
                if (suffix.equals("k") || suffix.equals("kk") || suffix.equals("tys")) {
                    value *= 1_000.0D;
                } else if (suffix.equals("m") || suffix.equals("mln") || suffix.equals("mil") || suffix.equals("million")) {
                    value *= 1_000_000.0D;
                }
                // Rounded to the nearest whole unit; each match competes, so a price next to a
                // smaller number still wins.
                best = Math.max(best, Math.round(value));
            } catch (NumberFormatException ignored) {
                // Skip matches that are not valid numbers.
            }
        }

        return best;
    }

    private static double parsePriceNumber(String raw, boolean hasSuffix) {
        String number = raw == null ? "" : raw.replace(" ", "").replace("_", "").replace("'", "");
        if (number.isBlank()) {
            throw new NumberFormatException("blank price");
        }

        // With a suffix the last separator is decimal: commas become dots and every dot but the
        // last is dropped, so "1.250,5" becomes "1.250.5" and then 1250.5.
        if (hasSuffix) {
            return Double.parseDouble(number.replace(",", ".").replaceAll("\\.(?=.*\\.)", ""));
        }

        // A last separator followed by exactly three digits is treated as a thousands separator
        int comma = number.lastIndexOf(',');
        int dot = number.lastIndexOf('.');
        int separator = Math.max(comma, dot);
        // Example: "12,50" has two digits after the last separator and parses as 12.5, while
        // "1.250" has three and falls through to become 1250.
        if (separator >= 0 && number.length() - separator - 1 != 3) {
            return Double.parseDouble(number.replace(",", ".").replaceAll("\\.(?=.*\\.)", ""));
        }

        // Reached when there is no separator or the last one has exactly three digits after it;
        // every comma and dot is dropped.
        return Double.parseDouble(number.replace(",", "").replace(".", ""));
    }

    /**
     * Only exact multiples are shortened: 2 000 000 gives "2m", 1 500 000 gives "1500k", and 1 500
     * stays "1500".
     */
    public static String formatPrice(long value) {
        if (value >= 1_000_000L && value % 1_000_000L == 0L) {
            return (value / 1_000_000L) + "m";
        }
        if (value >= 1_000L && value % 1_000L == 0L) {
            return (value / 1_000L) + "k";
        }
        return Long.toString(value);
    }

    /**
     * Null gives an empty string. Otherwise non-breaking spaces become spaces, and ł is mapped to
     * l because it has no decomposition. NFD then splits accented letters and the combining marks
     * are stripped, so "Złoty Miecz" becomes "zloty miecz".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }

        String clean = text
                .replace('\u00A0', ' ')
                .trim()
                .toLowerCase(Locale.ROOT)
                .replace('\u0142', 'l');
        return Normalizer.normalize(clean, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    @Environment(EnvType.CLIENT)
    public static class TrackedItem {
        public String name = "";
        public String itemId = "";
        public List<String> tooltip = new ArrayList<>();
        public List<String> identityTooltip = new ArrayList<>();
        public String componentsFingerprint = "";
        public long maxPrice = 1L;
        /**
         * Not saved to JSON; restorePreviewStack fills it from itemId after each load.
         */
        public transient class_1799 previewStack = class_1799.field_8037;

        /**
         * If the registry lookup throws or returns null, field_8037 is kept instead of an
         * exception reaching the caller.
         */
        public void restorePreviewStack() {
            try {
                class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
                previewStack = item == null ? class_1799.field_8037 : new class_1799(item);
            } catch (Exception exception) {
                previewStack = class_1799.field_8037;
            }
        }
    }
}

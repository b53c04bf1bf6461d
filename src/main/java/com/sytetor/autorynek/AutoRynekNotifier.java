package com.sytetor.autorynek;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Purchase notices for the Discord webhook set on the Webhook tab. Only the item, the count and
 * the price per piece are sent, nothing about the player or the session.
 */
@Environment(EnvType.CLIENT)
public final class AutoRynekNotifier {
    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    // Discord takes about five messages in two seconds, so purchases are sent together at most
    // every two seconds.
    private static final long SEND_INTERVAL_MS = 2000L;
    private static final List<String> pendingLines = new ArrayList<>();
    private static long lastSendMillis;

    private AutoRynekNotifier() {
    }

    public static void queuePurchase(String name, int count, long unitPrice) {
        if (!AutoRynekController.config().purchaseWebhookUrl.isBlank()) {
            pendingLines.add("Kupiono: " + name + " x" + count + " za $" + AutoRynekConfig.formatPrice(unitPrice) + "/szt.");
        }
    }

    public static void onClientTick(class_310 client) {
        if (!pendingLines.isEmpty() && System.currentTimeMillis() - lastSendMillis >= SEND_INTERVAL_MS) {
            flushPendingPurchases();
        }
    }

    /**
     * Sends at once whatever is still pending, so nothing is lost when the player leaves the server.
     */
    public static void flushPendingPurchases() {
        if (pendingLines.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", String.join("\n", pendingLines));
        pendingLines.clear();
        lastSendMillis = System.currentTimeMillis();
        String url = AutoRynekController.config().purchaseWebhookUrl;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)))
                    .build();
            HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null || response.statusCode() >= 400) {
                    AutoRynekMod.LOGGER.warn("Nie udalo sie wyslac webhooka AutoRynek: {}.", error != null ? error : response.statusCode());
                }
            });
        } catch (IllegalArgumentException exception) {
            AutoRynekMod.LOGGER.warn("Zly adres webhooka AutoRynek {}.", url, exception);
        }
    }
}

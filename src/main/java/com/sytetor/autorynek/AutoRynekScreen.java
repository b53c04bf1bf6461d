/*
 * Builds a client-side settings screen: a centred panel with a column of tab buttons on the left
 * and a content area whose widgets depend on the current Tab. method_25426 computes the panel
 * geometry, adds the tab buttons, then runs one init method that adds that tab's widgets.
 * method_25394 paints the backdrop and calls drawBody, whose per-tab render methods draw text and
 * boxes at the same offsets the init methods used. Every edit writes into the AutoRynekConfig from
 * AutoRynekController.config() and saves it. Tab switches, scrolling and list edits all go through
 * rebuild, so the layout fields and widgets are recomputed together.
 */
package com.sytetor.autorynek;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_6382;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class AutoRynekScreen extends class_437 {
    /**
     * Opened by the Discord button on the settings tab through class_156.method_668().
     */
    private static final String DISCORD_URL = "https://discord-invite.example/autorynek";
    /**
     * contentX and contentW are derived from this width, and method_25394 uses it for the column
     * background and the one-pixel divider.
     */
    private static final int SIDEBAR_WIDTH = 134;

    private final class_310 client = class_310.method_1551();
    /**
     * Read by method_25426 to choose the init method and by drawBody to choose what to paint, so
     * it is changed through switchTab, which rebuilds the widgets to match.
     */
    private Tab tab;

    /**
     * Recomputed on every method_25426 call; the draw methods read the same values, so widgets and
     * painted boxes stay aligned after each rebuild.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int contentX;
    private int contentY;
    private int contentW;

    /**
     * Index of the first row shown on the items tab; it survives rebuilds as a field and is kept
     * between 0 and items.size() - 6 by method_25401 and initItems.
     */
    private int itemScroll;

    /**
     * Held in fields so button callbacks can read their text at click time; each is assigned only
     * by its own tab's init method.
     */
    private class_342 priceBox;
    private class_342 profileBox;
    private class_342 webhookBox;

    /**
     * Only records the starting tab; widgets are created later in method_25426.
     */
    public AutoRynekScreen(Tab tab) {
        super(class_2561.method_43470("Demo AutoRynek"));
        this.tab = tab;
    }

    @Override
    protected void method_25426() {
        // The panel is capped at 640x372 and otherwise keeps a margin of 16 px left and right and
        // 14 px top and bottom; e.g. an 854x480 window gives panelW 640, panelH 372, panelX 107
        // and panelY 54.
        panelW = Math.min(640, field_22789 - 32);
        panelH = Math.min(372, field_22790 - 28);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;
        // With panelW 640, contentW is 640 - 134 - 36 = 470; contentY is 54 px below the panel
        // top, under the 38 px title bar.
        contentX = panelX + SIDEBAR_WIDTH + 18;
        contentY = panelY + 54;
        contentW = panelW - SIDEBAR_WIDTH - 36;

        // The first four tab buttons use fixed offsets; CONFIG is anchored 42 px above the panel
        // bottom so it stays at the foot of the column whatever the panel height.
        addTab(Tab.SETTINGS, "Ustawienia", 48);
        addTab(Tab.ITEMS, "Itemki", 80);
        addTab(Tab.ADD_ITEM, "Dodaj itemek", 112);
        addTab(Tab.WEBHOOK, "Webhook", 144);
        addTab(Tab.CONFIG, "Config", panelH - 42);

        // The switch covers every Tab value, so exactly one init method adds widgets on each
        // layout.
        switch (tab) {
            case SETTINGS -> initSettings();
            case ITEMS -> initItems();
            case ADD_ITEM -> initAddItem();
            case WEBHOOK -> initWebhook();
            case CONFIG -> initConfig();
        }
    }

    /**
     * Adds one 112x22 tab button at the given offset inside the column; the current tab's label
     * gets a different formatting, and a click goes through switchTab so the whole screen is laid
     * out again.
     */
    private void addTab(Tab target, String label, int offsetY) {
        class_2561 text = class_2561.method_43470(label)
                .method_27692(target == tab ? class_124.field_1075 : class_124.field_1068);
        method_37063(class_4185.method_46430(text, button -> switchTab(target))
                .method_46434(panelX + 12, panelY + offsetY, 112, 22)
                .method_46431());
    }

    /**
     * cfg is the config object returned at layout time; the toggle, the three delay rows and the
     * Discord button all act on it or on AutoRynekController.config().
     */
    private void initSettings() {
        AutoRynekConfig cfg = AutoRynekController.config();
        int x = contentX;
        int y = contentY + 12;
        method_37063(new StatusToggleButton(x, y + 22, Math.min(250, contentW - 24), 30));

        // The first two rows accept 1 to 100 and the confirm row 1 to 500; each setter lambda
        // writes the already clamped value into its cfg field.
        addSliderRow("Klikanie slot 0", x, y + 74, 1, 100, cfg.refreshClickDelayMs, value -> {
            cfg.refreshClickDelayMs = value;
        });
        addSliderRow("Sortowanie", x, y + 126, 1, 100, cfg.sortClickDelayMs, value -> {
            cfg.sortClickDelayMs = value;
        });
        addSliderRow("Potwierdzanie slot 11", x, y + 178, 1, 500, cfg.buyConfirmDelayMs, value -> {
            cfg.buyConfirmDelayMs = value;
        });

        method_37063(class_4185.method_46430(class_2561.method_43470("Discord").method_27692(class_124.field_1076),
                        button -> class_156.method_668().method_670(DISCORD_URL))
                .method_46434(panelX + panelW - 114, panelY + panelH - 36, 92, 22)
                .method_46431());
    }

    /**
     * Builds a linked slider and text box for one integer setting. Both paths call setter and then
     * save the config. The slider also rewrites the box text, but the box never moves the slider,
     * so a typed value shows on the slider only after the next rebuild.
     */
    private void addSliderRow(String label, int x, int y, int min, int max, int value, ValueSetter setter) {
        // The box offset is at most 318 px; with contentW 470, boxX is x + 318 and the slider is
        // max(160, 318 - 14) = 304 px wide.
        int boxX = x + Math.min(318, contentW - 82);
        int sliderW = Math.max(160, boxX - x - 14);
        class_342 box = new class_342(field_22793, boxX, y + 14, 70, 20, class_2561.method_43470(label));
        box.method_1852(Integer.toString(value));
        // Four characters cover every value of the widest range, up to 500.
        box.method_1880(4);
        // Each edit is trimmed, parsed and clamped into min..max, so typing 900 in a 1..500 row
        // stores 500. Text that is not a whole number, including an empty box, throws
        // NumberFormatException and leaves the stored value unchanged.
        box.method_1863(text -> {
            try {
                int parsed = AutoRynekConfig.clamp(Integer.parseInt(text.trim()), min, max);
                setter.set(parsed);
                AutoRynekController.config().save();
            } catch (NumberFormatException ignored) {
            }
        });
        // Slider moves store the integer from IntSlider.currentValue, copy it into the box so both
        // show the same number, and save.
        method_37063(new IntSlider(x, y + 14, sliderW, 20, label, min, max, value, next -> {
            setter.set(next);
            box.method_1852(Integer.toString(next));
            AutoRynekController.config().save();
        }));
        method_37063(box);
    }

    /**
     * Adds an edit and a remove button for up to six rows starting at itemScroll. The row position
     * contentY + 36 + i * 42 matches renderItems, so the buttons sit on the drawn rows.
     */
    private void initItems() {
        AutoRynekConfig cfg = AutoRynekController.config();
        // Removing items can leave itemScroll past the last full page, so it is clamped again
        // the same way as in method_25401.
        itemScroll = AutoRynekConfig.clamp(itemScroll, 0, Math.max(0, cfg.items.size() - 6));
        // E.g. 8 items with itemScroll 2 give 6 rows for indexes 2..7; 3 items with itemScroll 0
        // give 3 rows.
        int visible = Math.min(6, Math.max(0, cfg.items.size() - itemScroll));
        for (int i = 0; i < visible; i++) {
            // Each button captures the index its row had at layout time, which stays correct
            // because every change to the list is followed by a rebuild.
            int index = itemScroll + i;
            int rowY = contentY + 36 + i * 42;
            method_37063(class_4185.method_46430(class_2561.method_43470("Zmien"), button -> {
                        // The edit button hands the index to AutoRynekController, and initAddItem
                        // reads it back through pendingEditIndex.
                        AutoRynekController.prepareItemEdit(index);
                        switchTab(Tab.ADD_ITEM);
                    }).method_46434(contentX + contentW - 120, rowY + 8, 56, 20)
                    .method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Usun"), button -> {
                        // Removing shifts later items up by one; the rebuild recreates every
                        // button with fresh indexes and re-clamps itemScroll.
                        cfg.items.remove(index);
                        cfg.save();
                        rebuild();
                    }).method_46434(contentX + contentW - 58, rowY + 8, 52, 20)
                    .method_46431());
        }
    }

    /**
     * Adds nothing when no stack is pending, leaving only the hint drawn by renderAddItem. A
     * pending edit index inside the list preloads that item's current price; otherwise the field
     * starts at 1000.
     */
    private void initAddItem() {
        class_1799 stack = AutoRynekController.pendingAddStack();
        if (stack.method_7960()) {
            return;
        }
        long price = 1000L;
        int editIndex = AutoRynekController.pendingEditIndex();
        AutoRynekConfig cfg = AutoRynekController.config();
        if (editIndex >= 0 && editIndex < cfg.items.size()) {
            price = cfg.items.get(editIndex).maxPrice;
        }

        // Placed under the preview box drawn by renderAddItem, which ends at contentY + 204.
        int y = contentY + 220;
        priceBox = new class_342(field_22793, contentX, y + 18, 150, 20, class_2561.method_43470("Cena za sztuke"));
        priceBox.method_1852(AutoRynekConfig.formatPrice(price));
        priceBox.method_1880(16);
        method_37063(priceBox);

        method_37063(class_4185.method_46430(class_2561.method_43470("Gotowe").method_27692(class_124.field_1060), button -> {
                    // A parsed price of zero or less is raised to 1, so the stored limit is always
                    // positive.
                    long parsedPrice = AutoRynekConfig.parsePrice(priceBox.method_1882());
                    if (parsedPrice <= 0L) {
                        parsedPrice = 1L;
                    }
                    AutoRynekConfig.TrackedItem tracked = AutoRynekController.createTrackedItem(stack, parsedPrice);
                    // The edit index is read again at click time and checked against the current
                    // list size; a negative or out-of-range index appends a new item instead of
                    // replacing one.
                    int pendingIndex = AutoRynekController.pendingEditIndex();
                    if (pendingIndex >= 0 && pendingIndex < cfg.items.size()) {
                        cfg.items.set(pendingIndex, tracked);
                    } else {
                        cfg.items.add(tracked);
                    }
                    cfg.save();
                    // Clearing the pending stack before the tab switch means that returning to
                    // this tab shows the empty hint until another stack is set.
                    AutoRynekController.clearPendingAddStack();
                    switchTab(Tab.ITEMS);
                }).method_46434(contentX + 164, y + 18, 92, 20)
                .method_46431());
    }

    private void initWebhook() {
        AutoRynekConfig cfg = AutoRynekController.config();
        webhookBox = new class_342(field_22793, contentX, contentY + 84, Math.min(430, contentW - 16), 20,
                class_2561.method_43470("Webhook Discord"));
        // A null URL in the config is shown as an empty field.
        webhookBox.method_1852(cfg.purchaseWebhookUrl == null ? "" : cfg.purchaseWebhookUrl);
        webhookBox.method_1880(512);
        method_37063(webhookBox);

        method_37063(class_4185.method_46430(class_2561.method_43470("Zapisz webhook").method_27692(class_124.field_1060), button -> {
                    // Surrounding whitespace is trimmed before the URL is stored and saved.
                    cfg.purchaseWebhookUrl = webhookBox.method_1882().trim();
                    cfg.save();
                }).method_46434(contentX, contentY + 114, 132, 22)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Wyczysc").method_27692(class_124.field_1061), button -> {
                    // Clears both the stored URL and the visible field, so the two stay in step
                    // without a rebuild.
                    cfg.purchaseWebhookUrl = "";
                    webhookBox.method_1852("");
                    cfg.save();
                }).method_46434(contentX + 142, contentY + 114, 90, 22)
                .method_46431());
    }

    /**
     * Profile handling: the name field starts at the selected profile and drives save and delete.
     * Delete and new both replace the controller's config with a fresh AutoRynekConfig, and every
     * button rebuilds so the field shows the new state.
     */
    private void initConfig() {
        AutoRynekConfig cfg = AutoRynekController.config();
        profileBox = new class_342(field_22793, contentX, contentY + 48, 150, 20, class_2561.method_43470("Nazwa cfg"));
        profileBox.method_1852(cfg.selectedProfile);
        profileBox.method_1880(32);
        method_37063(profileBox);

        method_37063(class_4185.method_46430(class_2561.method_43470("Zapisz").method_27692(class_124.field_1060), button -> {
                    // The stored name is whatever AutoRynekConfig.profileName returns for the
                    // typed text, not the raw text.
                    cfg.selectedProfile = AutoRynekConfig.profileName(profileBox.method_1882());
                    cfg.save();
                    rebuild();
                }).method_46434(contentX + 160, contentY + 48, 74, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Usun").method_27692(class_124.field_1061), button -> {
                    AutoRynekConfig.delete(profileBox.method_1882());
                    AutoRynekController.setConfig(new AutoRynekConfig());
                    rebuild();
                }).method_46434(contentX + 242, contentY + 48, 64, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Nowy"), button -> {
                    AutoRynekController.setConfig(new AutoRynekConfig());
                    rebuild();
                }).method_46434(contentX + 314, contentY + 48, 64, 20)
                .method_46431());

        int row = 0;
        // One load button per profile, 24 px apart from contentY + 92; the loop stops after eight
        // buttons, so any further profiles get none.
        for (String profile : AutoRynekConfig.listProfiles()) {
            int rowY = contentY + 92 + row * 24;
            method_37063(class_4185.method_46430(class_2561.method_43470("Laduj " + profile), button -> {
                        AutoRynekController.setConfig(AutoRynekConfig.load(profile));
                        rebuild();
                    }).method_46434(contentX, rowY, 190, 20)
                    .method_46431());
            // The pre-increment counts the button just added, so the break happens right after the
            // eighth.
            if (++row >= 8) {
                break;
            }
        }
    }

    /**
     * Paints the dimming layer, panel, title bar, tab column, divider and content background in
     * that order, then the title text and the tab body; the superclass call comes last so whatever
     * it paints lands over the custom drawing.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(0, 0, field_22789, field_22790, 0x66000000);
        graphics.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xFB0D111A);
        graphics.method_25294(panelX, panelY, panelX + panelW, panelY + 38, 0xFF171D29);
        graphics.method_25294(panelX, panelY + 38, panelX + SIDEBAR_WIDTH, panelY + panelH, 0xFF111722);
        graphics.method_25294(panelX + SIDEBAR_WIDTH, panelY + 38, panelX + SIDEBAR_WIDTH + 1, panelY + panelH - 10, 0xFF2E3748);
        graphics.method_25294(contentX - 10, contentY - 12, contentX + contentW, panelY + panelH - 18, 0xFF121925);
        graphics.method_25294(panelX + 10, panelY + 9, panelX + 128, panelY + 29, 0xAA000000);
        AutoRynekClient.drawRainbowText(graphics, client, "demomods.example", panelX + 18, panelY + 14);
        graphics.method_51439(field_22793, class_2561.method_43470("AutoRynek"), panelX + panelW - 92, panelY + 14, 0xFFFFFFFF, false);

        drawBody(graphics, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Draws only text and boxes for the current tab; the interactive parts come from the matching
     * init method, and the offsets here are set to sit around those widgets.
     */
    private void drawBody(class_332 graphics, int mouseX, int mouseY) {
        AutoRynekConfig cfg = AutoRynekController.config();
        switch (tab) {
            case SETTINGS -> {
                drawHeading(graphics, "Sterowanie", "Po /ah skanuje rynek tylko kiedy status jest wlaczony.");
                graphics.method_51433(field_22793, "Stan moda", contentX, contentY + 18, 0xFFDDDDDD, false);
                graphics.method_51433(field_22793, "Suwaki mozna ustawic tez wpisujac liczbe obok.", contentX,
                        panelY + panelH - 56, 0xFF9AA1AD, false);
            }
            case ITEMS -> renderItems(graphics, mouseX, mouseY, cfg);
            case ADD_ITEM -> renderAddItem(graphics, mouseX, mouseY);
            case WEBHOOK -> renderWebhook(graphics);
            case CONFIG -> {
                drawHeading(graphics, "Config", "Zapisz kilka zestawow itemkow i ustawien.");
                graphics.method_51433(field_22793, "Nazwa configu", contentX, contentY + 34, 0xFFDDDDDD, false);
            }
        }
    }

    /**
     * Puts the title just above contentY and the subtitle just below it; tab content starts from
     * contentY + 18 downward.
     */
    private void drawHeading(class_332 graphics, String title, String subtitle) {
        graphics.method_51439(field_22793, class_2561.method_43470(title).method_27692(class_124.field_1075), contentX, contentY - 8,
                0xFFFFFFFF, false);
        graphics.method_51433(field_22793, subtitle, contentX, contentY + 8, 0xFF9AA1AD, false);
    }

    /**
     * Uses the same visible count and 42 px row step as initItems, so text lines up with that
     * method's buttons. An empty list shows a message box instead and returns early.
     */
    private void renderItems(class_332 graphics, int mouseX, int mouseY, AutoRynekConfig cfg) {
        drawHeading(graphics, "Itemki", "Limit ceny jest liczony za jedna sztuke w stacku.");
        if (cfg.items.isEmpty()) {
            graphics.method_25294(contentX, contentY + 44, contentX + contentW - 16, contentY + 118, 0x88303444);
            graphics.method_51433(field_22793, "Brak itemkow.", contentX + 12, contentY + 58, 0xFFFFFFFF, false);
            graphics.method_51433(field_22793, "Kliknij scrollem na itemek w rynku, zeby go dodac.", contentX + 12,
                    contentY + 74, 0xFFB9C0CC, false);
            return;
        }
        int visible = Math.min(6, Math.max(0, cfg.items.size() - itemScroll));
        for (int i = 0; i < visible; i++) {
            int index = itemScroll + i;
            AutoRynekConfig.TrackedItem item = cfg.items.get(index);
            int rowY = contentY + 36 + i * 42;
            graphics.method_25294(contentX, rowY, contentX + contentW - 6, rowY + 36, 0xFF202634);
            if (!item.previewStack.method_7960()) {
                graphics.method_51427(item.previewStack, contentX + 10, rowY + 10);
                // The hover test covers the 16x16 icon square from +10 to +26 on both axes, edges
                // included.
                if (mouseX >= contentX + 10 && mouseX <= contentX + 26 && mouseY >= rowY + 10 && mouseY <= rowY + 26) {
                    graphics.method_51446(field_22793, item.previewStack, mouseX, mouseY);
                }
            }
            // The name is cut to contentW - 190 pixels, leaving room for the two buttons at the
            // right end of the row.
            graphics.method_51433(field_22793, trimToWidth(item.name, contentW - 190), contentX + 34, rowY + 7, 0xFFFFFFFF,
                    false);
            graphics.method_51433(field_22793, "Limit/szt: $" + AutoRynekConfig.formatPrice(item.maxPrice), contentX + 34,
                    rowY + 21, 0xFF78FF78, false);
        }
        // Shown only when some items are off-screen; e.g. 9 items at itemScroll 3 give 6 visible
        // rows and the text "Scroll 4/9".
        if (cfg.items.size() > visible) {
            graphics.method_51433(field_22793, "Scroll " + (itemScroll + 1) + "/" + cfg.items.size(), contentX + contentW - 86,
                    contentY + 302, 0xFFAAAAAA, false);
        }
    }

    /**
     * With no pending stack it draws the instructions and returns, matching initAddItem, which
     * then adds no widgets. Otherwise it shows the icon, the name, the item identifier and the
     * lines from AutoRynekController.identifyingTooltipLines.
     */
    private void renderAddItem(class_332 graphics, int mouseX, int mouseY) {
        drawHeading(graphics, "Dodaj itemek", "Scrollem kopiujesz ID itemka, opis i enchanty.");
        class_1799 stack = AutoRynekController.pendingAddStack();
        if (stack.method_7960()) {
            graphics.method_25294(contentX, contentY + 44, contentX + contentW - 16, contentY + 140, 0x88303444);
            graphics.method_51433(field_22793, "Najedz na itemek w rynku i kliknij scrollem.", contentX + 12,
                    contentY + 62, 0xFFFFFFFF, false);
            graphics.method_51433(field_22793, "Po skopiowaniu ustawisz tutaj limit ceny za sztuke.", contentX + 12,
                    contentY + 80, 0xFFB9C0CC, false);
            return;
        }
        graphics.method_25294(contentX, contentY + 36, contentX + contentW - 16, contentY + 204, 0xFF202634);
        graphics.method_51427(stack, contentX + 14, contentY + 52);
        if (mouseX >= contentX + 14 && mouseX <= contentX + 30 && mouseY >= contentY + 52 && mouseY <= contentY + 68) {
            graphics.method_51446(field_22793, stack, mouseX, mouseY);
        }
        // The name leaves 70 px for the icon column and margins.
        graphics.method_51433(field_22793, trimToWidth(stack.method_7964().getString(), contentW - 70), contentX + 40, contentY + 52,
                0xFFFFFFFF, false);
        graphics.method_51433(field_22793, "Zapisane do rozpoznawania itemka:", contentX + 14, contentY + 78, 0xFF78FF78, false);
        List<String> lines = AutoRynekController.identifyingTooltipLines(client, stack);
        graphics.method_51433(field_22793, "ID: " + trimToWidth(getItemId(stack), contentW - 64), contentX + 18, contentY + 94,
                0xFFB9C0CC, false);
        // An empty line list gets a single fallback message instead of an empty block.
        if (lines.isEmpty()) {
            graphics.method_51433(field_22793, "Brak dodatkowego opisu - bedzie szukac po ID itemka.", contentX + 18,
                    contentY + 108, 0xFFD7D7D7, false);
        } else {
            // At most six lines, 12 px apart from contentY + 108, so the last starts at +168,
            // inside the box that ends at +204.
            int maxLines = Math.min(6, lines.size());
            for (int i = 0; i < maxLines; i++) {
                graphics.method_51433(field_22793, trimToWidth(lines.get(i), contentW - 44), contentX + 18, contentY + 108 + i * 12,
                        0xFFD7D7D7, false);
            }
        }
        // This label sits just above the price field that initAddItem places at contentY + 238.
        graphics.method_51433(field_22793, "Cena max za sztuke, np. 2, 10k, 50k, 1m:", contentX, contentY + 222,
                0xFFDDDDDD, false);
    }

    private void renderWebhook(class_332 graphics) {
        drawHeading(graphics, "Webhook", "Tu wpisujesz Discord webhook dla powiadomien o kupionych itemkach.");
        graphics.method_25294(contentX, contentY + 44, contentX + contentW - 16, contentY + 166, 0xFF202634);
        graphics.method_51433(field_22793, "Webhook zakupow", contentX + 12, contentY + 60, 0xFFFFFFFF, false);
        graphics.method_51433(field_22793, "Po kupnie wysle tylko: item, ilosc i cene za jeden.", contentX + 12,
                contentY + 144, 0xFF9AA1AD, false);
    }

    /**
     * Only the sign of verticalAmount is used, so each event moves exactly one row; a positive
     * amount lowers itemScroll. The clamp keeps the last page full, e.g. 10 items allow itemScroll
     * 0 to 4. The event is consumed on the items tab; other tabs defer to the superclass.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (tab == Tab.ITEMS) {
            int max = Math.max(0, AutoRynekController.config().items.size() - 6);
            itemScroll = AutoRynekConfig.clamp(itemScroll - (int) Math.signum(verticalAmount), 0, max);
            // The rebuild is needed because the item buttons carry the indexes fixed at layout
            // time.
            rebuild();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void switchTab(Tab next) {
        tab = next;
        rebuild();
    }

    /**
     * method_37067 runs first, then method_25426 recomputes the layout and adds the tab buttons
     * and the current tab's widgets again; tab and itemScroll carry over because they are fields.
     */
    private void rebuild() {
        method_37067();
        method_25426();
    }

    /**
     * Status label with its colour chosen by the flag; used for the toggle button's message.
     */
    private class_2561 toggleText(boolean enabled) {
        return class_2561.method_43470(enabled ? "WLACZONE" : "WYLACZONE")
                .method_27692(enabled ? class_124.field_1060 : class_124.field_1061);
    }

    @Environment(EnvType.CLIENT)
    public enum Tab {
        SETTINGS,
        ITEMS,
        ADD_ITEM,
        WEBHOOK,
        CONFIG
    }

    @Environment(EnvType.CLIENT)
    private class StatusToggleButton extends class_4264 {
        private StatusToggleButton(int x, int y, int width, int height) {
            super(x, y, width, height, toggleText(AutoRynekController.config().enabled));
        }

        @Override
        public void method_25306() {
            AutoRynekConfig cfg = AutoRynekController.config();
            cfg.enabled = !cfg.enabled;
            cfg.save();
            method_25355(toggleText(cfg.enabled));
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            boolean enabled = AutoRynekController.config().enabled;
            int border = enabled ? 0xFF6DFF8D : 0xFFFF6974;
            int top = enabled ? 0xFF1F9D4A : 0xFF9E2330;
            int bottom = enabled ? 0xFF11682F : 0xFF681720;
            if (method_25367()) {
                top = enabled ? 0xFF29C95E : 0xFFC83242;
                bottom = enabled ? 0xFF16873D : 0xFF861F2A;
            }
            graphics.method_25294(method_46426() - 1, method_46427() - 1, method_46426() + method_25368() + 1, method_46427() + method_25364() + 1, border);
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), bottom);
            graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364() / 2, top);
            String text = enabled ? "WLACZONE" : "WYLACZONE";
            int textX = method_46426() + (method_25368() - field_22793.method_1727(text)) / 2;
            int textY = method_46427() + (method_25364() - 8) / 2;
            graphics.method_51433(field_22793, text, textX + 1, textY + 1, 0xAA000000, false);
            graphics.method_51433(field_22793, text, textX, textY, 0xFFFFFFFF, false);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            method_37021(builder);
        }
    }

    @Environment(EnvType.CLIENT)
    private interface ValueSetter {
        void set(int value);
    }

    @Environment(EnvType.CLIENT)
    private static class IntSlider extends class_357 {
        private final String label;
        private final int min;
        private final int max;
        private final ValueSetter setter;

        private IntSlider(int x, int y, int width, int height, String label, int min, int max, int value, ValueSetter setter) {
            // The starting fraction is (value - min) / (max - min), e.g. 50 in 1..100 gives 49/99,
            // about 0.495; min and max must differ or the fraction is not a finite number.
            super(x, y, width, height, class_2561.method_43473(), (value - min) / (double) (max - min));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            // The superclass was given an empty message, so the label is filled in right away.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(label + ": " + currentValue() + "ms"));
        }

        @Override
        protected void method_25344() {
            setter.set(currentValue());
            method_25346();
        }

        // Maps the slider's 0..1 position onto the integer range min..max.
        private int currentValue() {
            // E.g. 0.495 in 1..100 gives 1 + round(49.005) = 50, so the starting value comes back
            // unchanged.
            return min + (int) Math.round(field_22753 * (max - min));
        }
    }

    /**
     * Returns an empty string for null and the text unchanged if it fits. Otherwise it cuts the
     * text to maxWidth minus the width of "..." (at least 1 px) with method_27523 and appends
     * "...".
     */
    private String trimToWidth(String value, int maxWidth) {
        if (value == null) {
            return "";
        }
        if (field_22793.method_1727(value) <= maxWidth) {
            return value;
        }
        return field_22793.method_27523(value, Math.max(1, maxWidth - field_22793.method_1727("..."))) + "...";
    }

    /**
     * A null or empty stack gives an empty string; otherwise it returns the string form of what
     * class_7923.field_41178.method_10221 returns for the stack's item.
     */
    private String getItemId(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return "";
        }
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }
}

// Stand-in for Minecraft's DrawContext (class_332): draws nothing, records each text and item with
// its position. Letters drawn one after another on a line join into one text.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_332 {
    private final List<Drawn> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        Drawn last = drawn.isEmpty() ? null : drawn.get(drawn.size() - 1);
        if (last != null && last.y == y && last.x + renderer.method_1727(last.text) == x) {
            drawn.set(drawn.size() - 1, new Drawn(last.x, y, last.text + text));
        } else {
            drawn.add(new Drawn(x, y, text));
        }
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            drawn.add(new Drawn(x, y, "[" + stack.method_7964().getString() + " x" + stack.method_7947() + "]"));
        }
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        // Always the basic tooltip here, while Minecraft's drawn item tooltip uses the advanced
        // type when advanced tooltips are turned on.
        List<class_2561> tooltip = stack.method_7950(class_1792.class_9635.field_51353, null, class_1836.field_41070);
        for (int i = 0; i < tooltip.size(); i++) {
            drawn.add(new Drawn(x + 12, y - 12 + i * 10, tooltip.get(i).getString()));
        }
    }

    public List<String> lines() {
        return drawn.stream()
                .sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x))
                .map(d -> String.format("%4d %4d  %s", d.y, d.x, d.text))
                .toList();
    }

    private record Drawn(int x, int y, String text) {
    }
}

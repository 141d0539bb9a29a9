/*
 * It rebuilds three text lines on every render and sizes a box around them. The box is the widest
 * line plus padding wide, and one font line per text line plus padding high. It fills the box with
 * translucent black, draws the text in white, and returns the size taken.
 */
package gg.normetro.runecrafting.overlay;

import com.google.inject.Inject;

import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Objects;

import net.runelite.client.ui.overlay.Overlay;

/**
 * Shows the plugin's status, the blood runes crafted and the profit.
 */
public class RunecrafterInfoBox extends Overlay {

    private static final int PADDING = 4;

    private final SquireZeahRunecrafter runecrafter;

    @Inject
    public RunecrafterInfoBox(SquireZeahRunecrafter runecrafter) {
        this.runecrafter = runecrafter;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        String[] lines = {
                "Status: " + Objects.requireNonNullElse(runecrafter.getStatus(), "-"),
                "Blood runes: " + runecrafter.getRuneCount(),
                "Profit: " + runecrafter.getProfit()
        };
        FontMetrics metrics = graphics.getFontMetrics();
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }
        // With a widest line of 120 px and a 15 px line height, the box is 120 + 8 = 128 by 3 × 15
        // + 8 = 53.
        Dimension size = new Dimension(width + 2 * PADDING, lines.length * metrics.getHeight() + 2 * PADDING);

        graphics.setColor(new Color(0, 0, 0, 160));
        graphics.fillRect(0, 0, size.width, size.height);
        graphics.setColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) {
            // drawString takes the baseline, so the ascent is added to put the top of line i at
            // PADDING plus i line heights.
            graphics.drawString(lines[i], PADDING, PADDING + i * metrics.getHeight() + metrics.getAscent());
        }
        return size;
    }
}

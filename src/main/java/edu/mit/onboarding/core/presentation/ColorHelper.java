/*
 * Turns a color string into an Android color int, falling back to white for short input.
 */
package edu.mit.onboarding.core.presentation;

import android.graphics.Color;

public class ColorHelper {
    protected static int parseColor(String color) {
        int parsedColor;

        // "#FFF" has 4 characters, so it yields white.
        if (color.isEmpty() || color.length() < 7) {
            parsedColor = Color.WHITE;
        } else {
            parsedColor = Color.parseColor(color);
        }

        return parsedColor;
    }
}

// Stand-in for the chart library's colour helpers.
package ilog.views.chart;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.Arrays;
import java.util.Collection;
import java.util.Random;

public class IlvColor {
    private static final Color[] DEFAULT_COLORS = {
        new Color(0x4f81bd), new Color(0xc0504d), new Color(0x9bbb59), new Color(0x8064a2),
        new Color(0x4bacc6), new Color(0xf79646), new Color(0x2c4d75), new Color(0x772c2a),
        new Color(0x5f7530), new Color(0x4d3b62), new Color(0x276a7c), new Color(0xb65708)};
    private static final Random RANDOM = new Random();

    public static Collection<Color> getDefaultColors() {
        return Arrays.asList(DEFAULT_COLORS);
    }

    static Color getDefaultColor(int i) {
        return DEFAULT_COLORS[Math.abs(i) % DEFAULT_COLORS.length];
    }

    public static Color getRandomColor() {
        return new Color(RANDOM.nextInt(0x1000000));
    }

    /** A gradient from a lighter tone to the colour; IlvStyle stretches it over each shape. */
    public static Paint getGradient(int direction, Color color) {
        Color light = new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
        return new GradientPaint(0, 0, light, 1, 0, color);
    }
}

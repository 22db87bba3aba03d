/*
 * Shared size values: 150 for cards, 12 for gaps and 20 for corners.
 */
package app.story5;

public abstract class SizeConstants {

    public static final float cardWidth = 150;

    public static final float gap = 12;

    public static final float cornerRadius = 20;
}

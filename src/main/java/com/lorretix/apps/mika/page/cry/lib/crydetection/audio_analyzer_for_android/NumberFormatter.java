package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/**
 * Utilities for formatting numbers into a StringBuilder with little
 * garbage allocation.
 */
abstract class NumberFormatter {

    private static final char[] DIGITS =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    /** Draw an integer on a string buffer */
    static void appendInt(StringBuilder sb, int n) {
        // Zero is handled separately because the digit loop would append nothing for it.
        if (n == 0) {
            sb.append('0');
            return;
        } else if (n < 0) {
            sb.append('-');
            n = -n;
        }

        // Each digit is inserted at the same position, so later, more significant digits land in
        // front. Example: 123 inserts 3, then 2, then 1.
        final int insertAt = sb.length();
        while (n > 0) {
            sb.insert(insertAt, n % 10);
            n /= 10;
        }
    }

    /**
     * Draw a floating-point number using a fixed number of characters
     * on a string buffer
     *
     *
     * @param sb string buffer to append to
     * @param n number to render
     * @param chars number of digits before the decimal
     * @param frac number of characters after the decimal
     */
    static void appendDouble(StringBuilder sb, double n, int chars, int frac) {
        if (n < 0) {
            sb.append('-');
            n = -n;
        }
        // The '\0' padder means leading zeros are dropped rather than padded, so the width varies.
        appendFixed(sb, n, chars, frac, '\0');
    }

    /**
     * Similar to appendDouble, but pad with spaces
     */
    static void appendPadded(StringBuilder sb, double n, int chars, int frac) {
        appendFixed(sb, n, chars, frac, ' ');
    }

    /**
     * Pad numbers with a character for, like: 001 or   1 (padChar = ' ')
     */
    static void appendFixed(StringBuilder sb, double n, int chars, int frac, char padder) {
        if (n < 0) {
            // A negative value prints only padding across the full width, which is chars + frac +
            // 1 for the point.
            for (int i = 0; i < chars + frac + ((frac > 0) ? 1 : 0); ++i) {
                sb.append(padder);
            }
            return;
        }

        // Values at or above 10^chars print "OFL", padded to the same width. Example: chars 3,
        // frac 1 gives "OFL  ".
        if (n >= Math.pow(10, chars)) {
            sb.append("OFL");
            for (int i = 3; i < chars + frac + ((frac > 0) ? 1 : 0); ++i) {
                sb.append(' ');
            }
            return;
        } else if (Double.isNaN(n)) {
            sb.append("NaN");
            for (int i = 3; i < chars + frac + ((frac > 0) ? 1 : 0); ++i) {
                sb.append(' ');
            }
            return;
        }

        while (chars > 0) {
            --chars;
            // The ones digit is always printed, so 0.5 renders as "0.5", not ".5".
            if (n < Math.pow(10, chars) && chars > 0) {
                if (padder != '\0') {
                    sb.append(padder);
                }
            } else {
                sb.append(DIGITS[(int)((n / Math.pow(10, chars)) % 10)]);
            }
        }

        if (frac > 0) {
            sb.append('.');
            for (int i = 1; i <= frac; ++i) {
                // Fraction digits are truncated, not rounded. Example: 0.129 with frac 2 gives
                // "12".
                sb.append(DIGITS[(int)(n * Math.pow(10, i) % 10)]);
            }
        }
    }

    /** Draw a signed floating point number with precision */
    static void appendSigned(StringBuilder sb, double n, int chars, int frac) {
        if (n < 0) {
            sb.append('-');
        } else {
            sb.append('+');
        }
        // The sign comes before the padding. Example: 7.25 with chars 3, frac 2 gives "+  7.25".
        appendPadded(sb, Math.abs(n), chars, frac);
    }
}

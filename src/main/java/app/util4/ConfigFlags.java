/*
 * Holds a static debug flag that stays false until setDebugEnabled is called.
 */
package app.util4;

public abstract class ConfigFlags {

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean debugEnabled) {
        ConfigFlags.debugEnabled = debugEnabled;
    }

}

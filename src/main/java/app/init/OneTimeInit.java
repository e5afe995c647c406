/*
 * runOnce sets a static flag on its first call; later calls return at once.
 */
package app.init;

public abstract class OneTimeInit {

    private static boolean initialized;

    public static void runOnce() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}

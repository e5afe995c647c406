/*
 * Lazily reads the JVM's http.agent property once through the singleton instance and caches it in
 * a volatile static field for all later calls.
 */
package device;

public final class UserAgent {
    public static final UserAgent instance = new UserAgent();

    private volatile static String cachedAgent;

    private UserAgent() {
    }

    private final String readSystemAgent() {
        String result = null;
        try {
            result = System.getProperty("http.agent", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final String getUserAgent() {
        String target;
        if (cachedAgent != null) {
            return cachedAgent;
        }

        target = instance.readSystemAgent();
        // A null or empty property is stored as "", which is non-null, so the property is never
        // read again.
        if (target == null || target.length() == 0) {
            target = "";
        }
        cachedAgent = target;
        return target;
    }
}

package throttle;

public abstract class ThrottleUtil {

    private static long lastCallTime;

    public static boolean isRapidCall() {
        return checkInterval(1000);
    }

    // Returns true if the previous call was at most the given milliseconds ago.
    public static boolean checkInterval(int time) {
        long now = System.currentTimeMillis();
        boolean result = (now - lastCallTime) <= time;
        // The time is updated even on a rapid call, so a steady stream of calls stays rapid.
        lastCallTime = now;
        return result;
    }

}

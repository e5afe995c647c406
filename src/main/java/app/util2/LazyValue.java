/*
 * Computes a value on the first get call and caches it for every later call, using double-checked
 * locking on a volatile field so threads compute it only once.
 */
package app.util2;

public abstract class LazyValue {

    private volatile Object value;

    /**
     * Params are passed to compute only while no value is cached; later params are ignored, and a
     * null result is recomputed on the next call.
     */
    public final Object get(Object... params) {
        if (value != null) {
            return value;
        }
        synchronized (LazyValue.this) {
            if (value == null) {
                value = compute(params);
            }
        }
        return value;
    }

    protected abstract Object compute(Object... params);
}

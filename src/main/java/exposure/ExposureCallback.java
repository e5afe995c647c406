package exposure;

/**
 * Listener type the exposure layouts take and hand to their delegate; nothing reports through it yet.
 */
public interface ExposureCallback {
}

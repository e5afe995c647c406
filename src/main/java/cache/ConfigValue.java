package cache;

/** A remote config: the value of a key, "" when it has none. */
public interface ConfigValue {
    String getValue(String key);
}

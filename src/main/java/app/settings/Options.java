/*
 * Holds a public enabled flag, a name and a raw HashMap of properties, kept as the same map object
 * the constructor receives.
 */
package app.settings;

import java.util.HashMap;

public class Options {

    public boolean enabled;
    public String name;
    public HashMap properties;

    public Options(boolean enabled, String name, HashMap properties) {
        this.enabled = enabled;
        this.name = name;
        this.properties = properties;
    }
}

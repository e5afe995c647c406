/*
 * Holds two public, mutable strings set by the constructor.
 */
package app.brivirio.config;

public class StringPair {
    public String first;
    public String second;
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

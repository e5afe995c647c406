/*
 * Sorts name-value pairs by name, then by value when names tie, both with String.compareTo. Order
 * therefore follows char codes, so uppercase names come before lowercase ones.
 */
package com.lorretix.baf.util.api;

import java.util.Comparator;

/** Orders request parameters by name (then value), the order in which they are signed. */
public class ComparatorParam implements Comparator<ComparatorParam.BasicNameValuePair> {

    public static class BasicNameValuePair {
        private final String name;
        private final String value;

        public BasicNameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public int compare(BasicNameValuePair a, BasicNameValuePair b) {
        int byName = a.getName().compareTo(b.getName());
        // String.valueOf turns a null value into the text "null". Values compare as text, so
        // ("a","10") sorts before ("a","2").
        return byName != 0 ? byName : String.valueOf(a.getValue()).compareTo(String.valueOf(b.getValue()));
    }
}

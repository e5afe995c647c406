/*
 * A key and value pair offered to pickers through PickerItem, where getText shows the value and
 * getKey returns the key separately.
 */
package app.mini;

import common.PickerItem;

public final class MiniAreaModel implements PickerItem {

    private String key;
    private String value;

    public MiniAreaModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getText() {
        return value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "MiniAreaModel(key='" + key + "', value='" + value + "')";
    }
}

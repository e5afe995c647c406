/*
 * Abstract WheelAdapter base that carries public weight, order and formatter fields and leaves
 * clearView empty.
 */
package app.wheel;

import android.view.ViewGroup;

import com.lorretix.baf.design.picker.internal.wheel.WheelView;

import app.picker2.WheelAdapter;

public abstract class WheelItem implements WheelAdapter {

    public float weight;
    public int order;
    public WheelView.Formatter formatter;


    @Override
    public void clearView(ViewGroup pickerGroup) {

    }
}

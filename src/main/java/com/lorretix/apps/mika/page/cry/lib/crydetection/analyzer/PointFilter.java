/*
 * Thins a list of audio points by dropping zero points and points too close in height to the last
 * kept one, and keeps the survivors both as a list and as a flat x, y float array.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;

public class PointFilter {
    private final int minSpacing = 30;
    private float[] filteredPoints;
    private final ArrayList points;

    public PointFilter(ArrayList points) {
        this.points = points;
    }

    // Keeps non-zero points whose height differs from the last kept point by at least minSpacing.
    public ArrayList filterPoints() {
        ArrayList result = new ArrayList();
        // Zero means no point has been kept yet, and a kept point never has Y 0, so the two cannot
        // be confused. Y values 100, 120, 135, 90 keep 100, 135 and 90.
        float prevY = 0.0F;

        for(int i = 0; i < this.points.size(); ++i) {
            if (((AudioPoint)this.points.get(i)).getX().floatValue() != 0.0F && ((AudioPoint)this.points.get(i)).getY().floatValue() != 0.0F) {
                if (prevY == 0.0F) {
                    prevY = ((AudioPoint)this.points.get(i)).getY().floatValue();
                    result.add(this.points.get(i));
                } else {
                    float currY = ((AudioPoint)this.points.get(i)).getY().floatValue();
                    float diff = Math.abs(currY - prevY);
                    if (diff >= minSpacing) {
                        result.add(this.points.get(i));
                        prevY = ((AudioPoint)this.points.get(i)).getY().floatValue();
                    }
                }
            }
        }

        // Rebuilt on every call; getFilteredPoints returns null until filterPoints has run.
        this.filteredPoints = new float[result.size() * 2];

        for(int j = 0; j < result.size(); ++j) {
            this.filteredPoints[j * 2] = ((AudioPoint)result.get(j)).getX();
            this.filteredPoints[j * 2 + 1] = ((AudioPoint)result.get(j)).getY();
        }

        return result;
    }

    public float[] getFilteredPoints() {
        return this.filteredPoints;
    }
}

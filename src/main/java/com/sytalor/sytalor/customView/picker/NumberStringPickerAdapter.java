/*
 * Presents every integer between two inclusive bounds as text, counting up or down depending on
 * which bound is larger.
 */
package com.sytalor.sytalor.customView.picker;

public class NumberStringPickerAdapter implements StringPickerAdapter {

    private int startNumber;
    private int endNumber;

    public int getStartNumber() {
        return startNumber;
    }


    public int getEndNumber() {
        return endNumber;
    }


    public NumberStringPickerAdapter(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
    }

    @Override
    public int getCount() {
        // Works in both directions. For 5..1 it gives 5, matching the descending branch in
        // getItem.
        return Math.abs(endNumber - startNumber) + 1;
    }

    /**
     * Position is an offset from startNumber: 10..12 at position 2 gives "12", and 5..1 at
     * position 1 gives "4".
     */
    @Override
    public String getItem(int position) {
        if (startNumber > endNumber) {
            return String.valueOf(startNumber - position);
        }
        return String.valueOf(startNumber + position);
    }
}

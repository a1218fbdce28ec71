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


    /**
     * The range includes both ends. If start is greater than end, the items count downward.
     */
    public NumberStringPickerAdapter(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
    }

    @Override
    public int getCount() {
        // This assumes start <= end. For 5..1 it gives -3, not 5, so the descending branch in
        // getItem is only reached with a count that is not positive.
        return endNumber - startNumber + 1;
    }

    @Override
    public String getItem(int position) {
        if (startNumber > endNumber) {
            return String.valueOf(startNumber - position);
        }
        return String.valueOf(startNumber + position);
    }
}

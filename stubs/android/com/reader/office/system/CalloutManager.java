// Stand-in for the office reader engine (replacement written for this build): keeps the annotation drawing mode
// (0 off, 1 pen, 2 eraser); this plain viewer draws no annotations.
package com.reader.office.system;

public class CalloutManager {

    private int drawingMode;

    CalloutManager() {
    }

    public void setDrawingMode(int mode) {
        drawingMode = mode;
    }

    public int getDrawingMode() {
        return drawingMode;
    }
}

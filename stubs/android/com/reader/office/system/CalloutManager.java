// Stand-in for the office reader engine (replacement written for this build): takes the annotation drawing mode
// (0 off, 1 pen, 2 eraser); this plain viewer draws no annotations, so the mode is not kept.
package com.reader.office.system;

public class CalloutManager {

    CalloutManager() {
    }

    public void setDrawingMode(int mode) {
    }
}

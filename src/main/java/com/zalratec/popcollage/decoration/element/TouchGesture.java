package com.zalratec.popcollage.decoration.element;

import com.zalratec.popcollage.imageeditor.EditorState;

/**
 * One touch event as the controller sees it: the pointer count, the first two pointers and
 * whether a pointer went up.
 */
public class TouchGesture {
    public int pointerCount;
    public EditorState point1;
    public EditorState point2;
    public boolean ended;

    public TouchGesture(int pointerCount, EditorState point1, EditorState point2, boolean ended) {
        this.pointerCount = pointerCount;
        this.point1 = point1;
        this.point2 = point2;
        this.ended = ended;
    }

    /**
     * Listeners hear of a moved entry once its gesture has ended.
     */
    public boolean shouldNotify() {
        return ended;
    }
}

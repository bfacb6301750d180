package com.callatro.timerulerview.bean;

/**
 * Told by RulerView while a time area is selected (setSelectTimeArea(true)).
 */
public interface OnSelectedTimeListener {

    /** The selected area now runs from start to end (epoch milliseconds). */
    void onDragging(long start, long end);

    /** The area reached its longest span (RulerView.MAX_SELECT_MILLIS). */
    void onMaxTime();

    /** The area reached its shortest span (RulerView.MIN_SELECT_MILLIS). */
    void onMinTime();
}

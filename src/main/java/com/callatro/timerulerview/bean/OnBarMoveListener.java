package com.callatro.timerulerview.bean;

/**
 * Told by RulerView while the user drags or scales the ruler. Times are the epoch milliseconds
 * under the centre bar.
 */
public interface OnBarMoveListener {

    /** Each step of a drag; isHighFrequency is true when the step covers a large part of the view. */
    void onBarScrolled(boolean isHighFrequency, long currentTimeMillis);

    /** The time under the bar changed while the finger is down. */
    void onBarMoving(long currentTimeMillis);

    /** The finger was lifted after a drag; the bar rests at this time. */
    void onBarMoveFinish(long currentTimeMillis);

    /** The drag ended before the first video slot. */
    void onMoveExceedStartTime();

    /** The drag ended after the last video slot. */
    void onMoveExceedEndTime();

    /** Zooming out reached the widest scale. */
    void onMinScale();

    /** Zooming in reached the finest scale. */
    void onMaxScale();
}

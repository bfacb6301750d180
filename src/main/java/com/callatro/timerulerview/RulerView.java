/*
 * Maps time to pixels with two values: currentTimeMillis sits at the horizontal centre and
 * visibleMillis spans the full width. timeToX and millisPerPixel serve drawing, hit-testing and
 * dragging alike. onTouchEvent sends one finger either to moveRuler or, when it went down near a
 * selection edge, to moveEdge, and sends two fingers to scale. Ruler moves go to the bar-move
 * listener, while moving and once on release, and edge drags go to the selected-time listener.
 * onDraw paints slots, ticks, selection and centre bar in that order, so later layers cover
 * earlier ones.
 */
package com.callatro.timerulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callatro.timerulerview.bean.OnBarMoveListener;
import com.callatro.timerulerview.bean.OnSelectedTimeListener;
import com.callatro.timerulerview.bean.TimeSlot;
import com.callatro.timerulerview.util.RulerTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A horizontal time ruler. The time under the centre bar is currentTimeMillis; dragging moves
 * the ruler under the bar, two fingers scale it, and the day's video slots are drawn as bars. In
 * select mode a time area is shown whose two edges can be dragged (1 to 10 minutes long).
 */
public class RulerView extends View {

    /** Shortest selectable area. */
    public static final long MIN_SELECT_MILLIS = 60 * 1000L;
    /** Longest selectable area. */
    public static final long MAX_SELECT_MILLIS = 10 * 60 * 1000L;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /** Narrowest and widest time span the view's width may show. */
    private static final long MIN_VISIBLE_MILLIS = 10 * MINUTE;
    private static final long MAX_VISIBLE_MILLIS = 24 * HOUR;

    private static final int EDGE_NONE = 0;
    private static final int EDGE_START = 1;
    private static final int EDGE_END = 2;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private long currentTimeMillis = System.currentTimeMillis();
    private long visibleMillis = HOUR;
    private List<TimeSlot> timeSlots = new ArrayList<>();

    private boolean selectTimeArea;
    private long selectStartMillis;
    private long selectEndMillis;

    private OnBarMoveListener onBarMoveListener;
    private OnSelectedTimeListener onSelectedTimeListener;

    private float lastX;
    private float lastPointerDistance;
    /**
     * Which selection edge the current finger holds, fixed at ACTION_DOWN and cleared on release.
     */
    private int draggedEdge = EDGE_NONE;
    /**
     * Set only by moveRuler, so an edge drag or a pure pinch does not count as moving the bar.
     */
    private boolean moved;
    private boolean scaling;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.parseColor("#9E9E9E"));
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#616161"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        slotPaint.setColor(Color.parseColor("#804A90E2"));
        barPaint.setColor(Color.parseColor("#E53935"));
        barPaint.setStrokeWidth(2 * density);
        barPaint.setTextSize(12 * density);
        barPaint.setTextAlign(Paint.Align.CENTER);
        selectPaint.setColor(Color.parseColor("#40FB8C00"));
        selectEdgePaint.setColor(Color.parseColor("#FB8C00"));
        selectEdgePaint.setStrokeWidth(3 * density);
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    /** Puts this time under the centre bar; no listener is told. */
    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        invalidate();
    }

    /** The slots drawn on the ruler; null clears them. */
    public void setVideoTimeSlot(List<TimeSlot> timeSlots) {
        // The caller's list itself is kept, not a copy.
        this.timeSlots = timeSlots == null ? new ArrayList<TimeSlot>() : timeSlots;
        invalidate();
    }

    /**
     * Turns the select mode on or off. A new selection starts at the centre bar and runs for five
     * minutes; the selected-time listener is told at once.
     */
    public void setSelectTimeArea(boolean selectTimeArea) {
        this.selectTimeArea = selectTimeArea;
        if (selectTimeArea) {
            selectStartMillis = currentTimeMillis;
            // E.g. a bar at 10:00 selects 10:00 to 10:05. Turning the mode off tells no listener.
            selectEndMillis = currentTimeMillis + 5 * MINUTE;
            if (onSelectedTimeListener != null) {
                onSelectedTimeListener.onDragging(selectStartMillis, selectEndMillis);
            }
        }
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener onBarMoveListener) {
        this.onBarMoveListener = onBarMoveListener;
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener onSelectedTimeListener) {
        this.onSelectedTimeListener = onSelectedTimeListener;
    }

    private float millisPerPixel() {
        // The width is taken as at least 1 so nothing divides by zero before layout. E.g. one hour
        // over 1080 px is about 3333 ms per pixel.
        return (float) visibleMillis / Math.max(1, getWidth());
    }

    private float timeToX(long timeMillis) {
        // E.g. at that scale a time ten minutes after the centre lands at 540 + 600000 / 3333 =
        // 720 px.
        return getWidth() / 2f + (timeMillis - currentTimeMillis) / millisPerPixel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 80 dp when the parent leaves it open, at most that under an upper limit, and
        // the given size when exact.
        int minHeight = (int) (80 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float baseline = height * 0.35f;
        long leftTime = currentTimeMillis - visibleMillis / 2;
        long rightTime = currentTimeMillis + visibleMillis / 2;

        // video slots
        for (TimeSlot slot : timeSlots) {
            long start = slot.getDayStartTimeMills() + slot.getStartTimeMillis();
            long end = slot.getDayStartTimeMills() + slot.getEndTimeMillis();
            // Slots wholly outside the visible span are skipped; a slot's times are offsets from
            // its day start.
            if (end < leftTime || start > rightTime) {
                continue;
            }
            float left = timeToX(start);
            // Each slot is drawn at least one density unit wide, so it stays visible at the widest
            // scale.
            float right = Math.max(timeToX(end), left + density);
            canvas.drawRect(left, baseline, right, height, slotPaint);
        }

        // ticks and labels
        long minor = minorTick();
        long major = minor * 6;
        long zoneOffset = TimeZone.getDefault().getOffset(leftTime);
        // Rounds the left edge down to a whole minor step in local time, so ticks fall on local
        // clock marks: e.g. with 5-minute steps, a left edge at 10:07 local starts the ticks at
        // 10:05.
        long first = ((leftTime + zoneOffset) / minor) * minor - zoneOffset;
        canvas.drawLine(0, baseline, width, baseline, tickPaint);
        for (long t = first; t <= rightTime; t += minor) {
            float x = timeToX(t);
            // Every sixth minor step is major and labelled, e.g. every 30 minutes with 5-minute
            // steps or every six hours with hour steps.
            boolean isMajor = ((t + zoneOffset) % major) == 0;
            float tickLength = (isMajor ? 14 : 7) * density;
            canvas.drawLine(x, baseline, x, baseline + tickLength, tickPaint);
            if (isMajor) {
                canvas.drawText(formatHourMinute(t), x, baseline + tickLength + textPaint.getTextSize(), textPaint);
            }
        }

        // selected area
        if (selectTimeArea) {
            float left = timeToX(selectStartMillis);
            float right = timeToX(selectEndMillis);
            canvas.drawRect(left, 0, right, height, selectPaint);
            canvas.drawLine(left, 0, left, height, selectEdgePaint);
            canvas.drawLine(right, 0, right, height, selectEdgePaint);
        }

        // centre bar with its time
        float center = width / 2f;
        canvas.drawLine(center, baseline - 6 * density, center, height, barPaint);
        canvas.drawText(RulerTimeUtil.formatMillis(currentTimeMillis), center, baseline - 10 * density, barPaint);
    }

    private static String formatHourMinute(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return String.format(Locale.ENGLISH, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** Minor tick spacing for the present scale; every sixth tick is labelled. */
    private long minorTick() {
        // E.g. the starting one-hour span falls in the second band: 5-minute minor ticks, with
        // labels every 30 minutes.
        if (visibleMillis <= 20 * MINUTE) {
            return MINUTE;
        } else if (visibleMillis <= 2 * HOUR) {
            return 5 * MINUTE;
        } else if (visibleMillis <= 6 * HOUR) {
            return 10 * MINUTE;
        }
        return HOUR;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                moved = false;
                scaling = false;
                // An edge can be grabbed only in select mode; otherwise the finger drags the
                // ruler.
                draggedEdge = selectTimeArea ? edgeAt(event.getX()) : EDGE_NONE;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinching starts when the second finger lands. From then on one-finger moves are
                // ignored until all fingers lift, since scaling is reset only on up or cancel.
                if (event.getPointerCount() == 2) {
                    scaling = true;
                    lastPointerDistance = Math.abs(event.getX(0) - event.getX(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() >= 2) {
                    scale(Math.abs(event.getX(0) - event.getX(1)));
                } else if (!scaling) {
                    // Positions are read from the first pointer, and lastX is kept in step even
                    // for moves that change nothing.
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    if (dx != 0) {
                        if (draggedEdge != EDGE_NONE) {
                            moveEdge(dx);
                        } else {
                            moveRuler(dx);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Only a ruler drag reports its end, followed by the check whether the bar left
                // the slots' range; notifyExceed relies on the listener test made here.
                if (moved && draggedEdge == EDGE_NONE && onBarMoveListener != null) {
                    onBarMoveListener.onBarMoveFinish(currentTimeMillis);
                    notifyExceed();
                }
                moved = false;
                scaling = false;
                draggedEdge = EDGE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int edgeAt(float x) {
        float slop = 24 * density;
        // The start edge is tested first, so when both edges are within 24 dp of the touch the
        // start edge is taken.
        if (Math.abs(x - timeToX(selectStartMillis)) <= slop) {
            return EDGE_START;
        }
        if (Math.abs(x - timeToX(selectEndMillis)) <= slop) {
            return EDGE_END;
        }
        return EDGE_NONE;
    }

    private void moveRuler(float dx) {
        long delta = (long) (dx * millisPerPixel());
        // Dragging right moves the ruler right, so the centre shows an earlier time; the delta is
        // truncated toward zero.
        currentTimeMillis -= delta;
        moved = true;
        invalidate();
        if (onBarMoveListener != null) {
            // The flag tells whether one move step went more than a tenth of the width, e.g. over
            // 108 px on a 1080 px view.
            onBarMoveListener.onBarScrolled(Math.abs(dx) > getWidth() / 10f, currentTimeMillis);
            onBarMoveListener.onBarMoving(currentTimeMillis);
        }
    }

    private void moveEdge(float dx) {
        long delta = (long) (dx * millisPerPixel());
        long start = selectStartMillis;
        long end = selectEndMillis;
        if (draggedEdge == EDGE_START) {
            start += delta;
        } else {
            end += delta;
        }
        long span = end - start;
        boolean tooLong = span > MAX_SELECT_MILLIS;
        boolean tooShort = span < MIN_SELECT_MILLIS;
        // The dragged edge is pulled back to keep the span within limits, and the other edge stays
        // put. E.g. 10:00 to 10:05 with the end dragged 8 minutes on gives 13 minutes, so the end
        // is set to 10:10 and onMaxTime is called. Dragging the start past the end gives a
        // negative span, so it is set to one minute before the end.
        if (tooLong || tooShort) {
            long limit = tooLong ? MAX_SELECT_MILLIS : MIN_SELECT_MILLIS;
            if (draggedEdge == EDGE_START) {
                start = end - limit;
            } else {
                end = start + limit;
            }
        }
        selectStartMillis = start;
        selectEndMillis = end;
        invalidate();
        if (onSelectedTimeListener != null) {
            if (tooLong) {
                onSelectedTimeListener.onMaxTime();
            } else if (tooShort) {
                onSelectedTimeListener.onMinTime();
            }
            onSelectedTimeListener.onDragging(selectStartMillis, selectEndMillis);
        }
    }

    private void scale(float pointerDistance) {
        // A zero distance, e.g. two fingers at the same x, only records the distance and leaves
        // the scale alone.
        if (lastPointerDistance <= 0 || pointerDistance <= 0) {
            lastPointerDistance = pointerDistance;
            return;
        }
        // The span shrinks as the fingers spread: going from 200 to 400 px turns a one-hour span
        // into 30 minutes.
        long wanted = (long) (visibleMillis * (lastPointerDistance / pointerDistance));
        lastPointerDistance = pointerDistance;
        // Reaching the narrowest span counts as the largest scale and the widest as the smallest,
        // so onMaxScale and onMinScale are called this way round.
        if (wanted <= MIN_VISIBLE_MILLIS) {
            visibleMillis = MIN_VISIBLE_MILLIS;
            if (onBarMoveListener != null) {
                onBarMoveListener.onMaxScale();
            }
        } else if (wanted >= MAX_VISIBLE_MILLIS) {
            visibleMillis = MAX_VISIBLE_MILLIS;
            if (onBarMoveListener != null) {
                onBarMoveListener.onMinScale();
            }
        } else {
            visibleMillis = wanted;
        }
        invalidate();
    }

    private void notifyExceed() {
        if (timeSlots.isEmpty()) {
            return;
        }
        // The first slot's start and the last slot's end bound the range, so the slots are read as
        // being in time order.
        TimeSlot first = timeSlots.get(0);
        TimeSlot last = timeSlots.get(timeSlots.size() - 1);
        if (currentTimeMillis < first.getDayStartTimeMills() + first.getStartTimeMillis()) {
            onBarMoveListener.onMoveExceedStartTime();
        } else if (currentTimeMillis > last.getDayStartTimeMills() + last.getEndTimeMillis()) {
            onBarMoveListener.onMoveExceedEndTime();
        }
    }
}

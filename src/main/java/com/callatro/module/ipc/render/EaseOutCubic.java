/*
 * Computes cubic ease-out: begin at time 0 and begin + change at duration. Halfway, (0.5 − 1)³ + 1
 * = 0.875, so it gives begin + 0.875 × change.
 */
package com.callatro.module.ipc.render;

public class EaseOutCubic {

    public double easeOutCubic(double time, double begin, double change, double duration) {
        return change * ((time = time / duration - 1) * time * time + 1) + begin;
    }
}

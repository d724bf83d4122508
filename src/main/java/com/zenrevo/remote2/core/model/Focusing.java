/*
 * Holds one integer step, reachable both as a public field and through accessors.
 */
package com.zenrevo.remote2.core.model;

public class Focusing {
    public int step;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

}

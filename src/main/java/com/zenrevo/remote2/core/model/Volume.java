/*
 * Carries one double volume level set only by the constructor; the no-argument constructor leaves
 * it at 0.0, printed as Volume{mVolume=0.0}.
 */
package com.zenrevo.remote2.core.model;

/**
 * 音量控制
 */

public class Volume {
    public Volume(){
    }

    public Volume(double volume) {
        this.mVolume = volume;
    }

    private double mVolume;

    public double getVolume() {
        return mVolume;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Volume{");
        sb.append("mVolume=").append(mVolume);
        sb.append('}');
        return sb.toString();
    }
}

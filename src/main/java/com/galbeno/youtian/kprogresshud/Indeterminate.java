package com.galbeno.youtian.kprogresshud;

/**
 * Interface for indeterminate setup.
 */
public interface Indeterminate {

    /**
     * Set indeterminate animation speed.
     * @param scale The value by how much default speed is multiplied.
     */
    public void setAnimationSpeed(float scale);
}

package com.galbeno.youtian.kprogresshud;

/**
 * Interface for determinate setup.
 */
public interface Determinate {

    /**
     * Maximum value of the progress.
     * @param value The maximum value
     */
    void setMax(int value);

    /**
     * Progress value to show.
     * Must be greater than zero and less {@link #setMax(int)}.
     * (full progress)
     * @param value The progress value
     */
    void setProgress(int value);
}

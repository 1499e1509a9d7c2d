/*
 * Stand-in for TaskCallback of the maker's Android utilities (com.mindbodyonline.android.util), which cannot be had:
 * only the members the app calls.
 */
package com.mindbodyonline.android.util;

/**
 * Told the result of a task when it completes.
 */
public interface TaskCallback<T> {
    void onTaskComplete(T result);

    /** Completes the task with no result. */
    default void complete() {
        onTaskComplete(null);
    }

    /** The task was given up (its dialog went away before it ran). */
    default void onCancelled() {
    }
}

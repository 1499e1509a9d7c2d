package com.weldaza.fma.views.fragments.adapters;

/**
 * An adapter that shows a loading row at its end while more items load.
 */
public interface LoadingAdapter {
    void setLoading(boolean loading);
}

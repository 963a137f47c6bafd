package com.alnono.util.search;

/**
 * A function whose evaluation may be cancelled, which it reports with InterruptedException.
 */
public interface InterruptableFunction<F, T> {

    T apply(F input) throws InterruptedException;
}

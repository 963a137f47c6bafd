package com.alnono.roadmap.api;

/**
 * A call of the plug-in's public API failed.
 */
public class Portfolio1Exception extends Exception {

    public Portfolio1Exception(Throwable cause) {
        super(cause);
    }
}

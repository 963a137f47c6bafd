package com.alnono.roadmap.jpo2.api;

/**
 * A call into the newer planning plug-in failed.
 */
public class Portfolio2Exception extends Exception {

    public Portfolio2Exception(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Converts a throwable and its cause chain into a nested JAXB structure of class name, message,
 * stack frames as text, and cause. The list of already converted throwables is shared through the
 * recursion and grows as the chain is walked.
 */
package com.alnono.roadmap.common.rest.exceptions;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An exception as sent to the client: its class, message, stack and cause.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class RestException {

    @XmlElement
    private String type;

    @XmlElement
    private String message;

    @XmlElement
    private String[] stackTrace;

    @XmlElement
    private RestException cause;

    /**
     * Private; instances come only from the from method and from JAXB.
     */
    private RestException() {
    }

    /**
     * The throwables already converted are passed along, so a cycle of causes ends.
     */
    public static RestException from(Throwable throwable, List<Throwable> converted) {
        // Ends the chain at null and at a throwable seen before. Example: if A's cause is B and
        // B's cause is A, converting A yields A with cause B, and B's cause is null.
        if (throwable == null || converted.contains(throwable)) {
            return null;
        }
        // Recorded before recursing, so the call for the cause can detect a loop back to this
        // throwable.
        converted.add(throwable);
        RestException retVal = new RestException();
        retVal.type = throwable.getClass().getName();
        retVal.message = throwable.getMessage();
        StackTraceElement[] elements = throwable.getStackTrace();
        retVal.stackTrace = new String[elements.length];
        // Each frame is kept as its toString text, in the same order as the throwable's stack
        // trace.
        for (int i = 0; i < elements.length; i++) {
            retVal.stackTrace[i] = elements[i].toString();
        }
        retVal.cause = from(throwable.getCause(), converted);
        return retVal;
    }
}

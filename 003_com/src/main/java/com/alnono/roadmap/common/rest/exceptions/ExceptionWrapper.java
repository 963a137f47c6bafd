/*
 * Builds the body sent to REST clients when a request fails. The static factory turns a throwable
 * into a RestException, stamps the current epoch milliseconds, and attaches server details only
 * when a provider is supplied. XmlAccessType.NONE means only the three annotated fields are bound.
 */
package com.alnono.roadmap.common.rest.exceptions;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A Wrapper for exceptions sent to REST clients, optionally carrying server information.
 */
@XmlRootElement(name = "exception")
@XmlAccessorType(XmlAccessType.NONE)
public class ExceptionWrapper {

    @XmlElement
    private RestException exception;

    @XmlElement
    private Long timestamp;

    @XmlElement
    private RestServerInfo server;

    /**
     * Private, so instances come only from the factories, which always set the exception and the
     * timestamp.
     */
    private ExceptionWrapper() {
    }

    public static ExceptionWrapper from(Throwable template) {
        return from(template, Optional.absent());
    }

    public static ExceptionWrapper from(Throwable template, Optional<ServerInfoProvider> serverInfoProvider) {
        ExceptionWrapper retVal = new ExceptionWrapper();
        retVal.exception = RestException.from(template, Lists.newArrayList());
        retVal.timestamp = System.currentTimeMillis();

        // With an absent provider the server field stays null and no server element is written.
        if (serverInfoProvider.isPresent()) {
            retVal.server = serverInfoProvider.get().current();
        }
        return retVal;
    }
}

/*
 * Carries a plan's calculation state for one solution version over REST. Because JAXB access is
 * NONE, only the four @XmlElement fields are written. The two-argument constructor covers states
 * without a failure. The five-argument one delegates to it and adds the error text and an
 * ExceptionWrapper built with the optional server info provider. The exception has no getter, so
 * it reaches clients only through marshalling.
 */
package com.alnono.roadmap.common.rest.entities.scheduling;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.rest.exceptions.ExceptionWrapper;
import com.alnono.roadmap.common.rest.exceptions.ServerInfoProvider;
import com.alnono.roadmap.common.scheduling.CalculationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The state of a plan's calculation for the solution version it was started for; a failed one
 * carries its error message and the wrapped exception.
 */
@XmlRootElement(name = "solutionState")
@XmlAccessorType(XmlAccessType.NONE)
public class RestSolutionState {

    @XmlElement
    private Long solutionVersion;

    @XmlElement
    private CalculationState state;

    @XmlElement
    private String error;

    @XmlElement
    private ExceptionWrapper exception;

    /**
     * No-argument constructor for JAXB unmarshalling; it leaves every field null.
     */
    RestSolutionState() {
    }

    public RestSolutionState(Long solutionVersion, CalculationState state) {
        this.solutionVersion = solutionVersion;
        this.state = state;
    }

    public RestSolutionState(Optional<ServerInfoProvider> serverInfoProvider, Long solutionVersion, CalculationState state,
            String error, Exception exception) {
        this(solutionVersion, state);
        this.error = error;
        // A null exception stays null instead of being wrapped, so a failure given only as a
        // message carries no exception.
        this.exception = exception == null ? null : ExceptionWrapper.from(exception, serverInfoProvider);
    }

    public Long getSolutionVersion() {
        return solutionVersion;
    }

    public CalculationState getState() {
        return state;
    }

    public String getError() {
        return error;
    }
}

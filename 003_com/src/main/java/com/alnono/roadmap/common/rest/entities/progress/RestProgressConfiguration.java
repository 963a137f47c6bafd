/*
 * Copies a plan configuration's progress settings into a form that can be sent and received. The
 * static from method reads the four settings from the plan configuration, and the getters return
 * them unchanged for ProgressConfiguration.
 */
package com.alnono.roadmap.common.rest.entities.progress;

import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * How a plan measures the progress of linked issues, as sent and received.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestProgressConfiguration implements ProgressConfiguration {

    @XmlElement
    private Boolean completeIfResolved;

    @XmlElement
    private String storyPointSubTaskMode;

    @XmlElement
    private String manualFieldName;

    @XmlElement
    private TrackerType trackerType;

    private RestProgressConfiguration() {
    }

    /**
     * The plan configuration's progress settings.
     */
    public static RestProgressConfiguration from(IPlanConfiguration planConfiguration) {
        // Each value is copied as is, so a null in the plan configuration stays null here.
        RestProgressConfiguration configuration = new RestProgressConfiguration();
        configuration.completeIfResolved = planConfiguration.getProgCmpltIfRslvd();
        configuration.storyPointSubTaskMode = planConfiguration.getProgStrySubTaskMode();
        configuration.manualFieldName = planConfiguration.getProgFieldName();
        configuration.trackerType = planConfiguration.getProgressTrackerType();
        return configuration;
    }

    @Override
    public Boolean isCompleteIfResolved() {
        // Boxed, so it may return null when the plan configuration held none or the sent data
        // omitted it.
        return completeIfResolved;
    }

    @Override
    public String getStoryPointSubTaskMode() {
        return storyPointSubTaskMode;
    }

    @Override
    public String getManualFieldName() {
        return manualFieldName;
    }

    @Override
    public TrackerType getTrackerType() {
        return trackerType;
    }
}

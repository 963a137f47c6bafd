/*
 * Carries the processing definition and the resource type mapping built from a plan's settings
 * together as one immutable value. Callers read both through the
 * SchedulingConfigurationTransformationResult interface.
 */
package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;

import javax.annotation.concurrent.Immutable;

@Immutable
class SettingsTransformationResult implements SchedulingConfigurationTransformationResult {

    private final IProcessingDefinition processingDefinition;
    private final IResourceTypeMapping resourceTypeMapping;

    /**
     * Both references are stored as given, with no null check and no copy, so the caller's objects
     * are shared.
     */
    SettingsTransformationResult(IProcessingDefinition processingDefinition, IResourceTypeMapping resourceTypeMapping) {
        this.processingDefinition = processingDefinition;
        this.resourceTypeMapping = resourceTypeMapping;
    }

    @Override
    public IProcessingDefinition getProcessingDefinition() {
        return processingDefinition;
    }

    @Override
    public IResourceTypeMapping getResourceTypeMapping() {
        return resourceTypeMapping;
    }
}

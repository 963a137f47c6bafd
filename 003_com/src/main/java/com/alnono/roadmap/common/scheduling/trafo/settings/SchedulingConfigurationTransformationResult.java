package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;

/**
 * The processing definition created from a plan's settings, with its resource type mapping.
 */
public interface SchedulingConfigurationTransformationResult {

    IProcessingDefinition getProcessingDefinition();

    IResourceTypeMapping getResourceTypeMapping();
}

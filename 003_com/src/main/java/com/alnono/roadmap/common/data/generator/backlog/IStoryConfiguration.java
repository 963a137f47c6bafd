/*
 * A story to generate, adding nothing to the work item configuration.
 */
package com.alnono.roadmap.common.data.generator.backlog;

public interface IStoryConfiguration extends IWorkItemConfiguration {
}

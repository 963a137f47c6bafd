/*
 * An epic to generate: a work item configuration plus the configurations of its stories, in list
 * order.
 */
package com.alnono.roadmap.common.data.generator.backlog;

import java.util.List;

public interface IEpicConfiguration extends IWorkItemConfiguration {

    List<IStoryConfiguration> getStoryConfigurations();
}

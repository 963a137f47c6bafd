package com.alnono.roadmap.common.data.generator.backlog;

import com.google.common.base.Optional;

import java.util.Set;

/**
 * A work item to generate; stream, release and team are named by their titles in the plan.
 */
public interface IWorkItemConfiguration {

    String getTitle();

    Optional<Long> getEarliestStart();

    Optional<String> getStreamTitle();

    Optional<String> getReleaseTitle();

    Optional<String> getTeamTitle();

    Set<IEstimateConfiguration> getEstimateConfigurations();
}

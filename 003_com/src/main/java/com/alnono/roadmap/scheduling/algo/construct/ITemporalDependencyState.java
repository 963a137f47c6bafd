package com.alnono.roadmap.scheduling.algo.construct;

/**
 * The release states of all streams of the time plan.
 */
interface ITemporalDependencyState extends IEpisodeStreamState {
}

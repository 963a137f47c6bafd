/*
 * Records, for every episode of the time plan, the ids of the earlier episodes in its own stream
 * that the stream reports as strictly before it, and answers whether one episode's release is a
 * prerequisite of another's.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.time.IEpisodeStream;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;

import java.util.List;
import java.util.Map;
import java.util.Set;

class ReleaseDependencyDefinition {
	private final Map<String, Set<String>> prerequisites;

	private ReleaseDependencyDefinition(Map<String, Set<String>> prerequisites) {
		this.prerequisites = prerequisites;
	}

	/**
	 * Looks only at the second episode's set; an episode id never recorded yields false.
	 */
	boolean isFirstReleaseRequiredBySecond(String episode1, String episode2) {
		Set<String> set = this.prerequisites.get(episode2);
		if (set == null) {
			return false;
		}
		return set.contains(episode1);
	}

	static ReleaseDependencyDefinition createInstance(ITimePlan timePlan) {
		Map<String, Set<String>> prereq = Maps.newHashMap();

		for (IEpisodeStream stream : timePlan.getEpisodeStreams()) {
			List<IEpisode> episodes = stream.getEpisodes();
			prereq.put(episodes.get(0).getId(), Sets.<String> newHashSet());
			// Each episode is compared only with those listed before it in its stream, so a
			// later-listed episode is never recorded as its prerequisite.
			for (int i = 1; i < episodes.size(); i++) {
				Set<String> predEpisodes = Sets.newHashSet();
				for (int j = 0; j < i; j++) {
					if (stream.isEpisodeStrictlyBefore(episodes.get(j).getId(), episodes.get(i).getId())) {
						predEpisodes.add(episodes.get(j).getId());
					}
				}
				prereq.put(episodes.get(i).getId(), predEpisodes);
			}
		}
		return new ReleaseDependencyDefinition(prereq);
	}
}

/*
 * Represents an ordered, immutable sequence of episodes under one stream id, together with a set
 * of assignable group ids. Construction requires a non-empty episode list whose first episode has
 * a fixed start time, and wraps the list and the set in unmodifiable views. Lookups find episodes
 * by id with a linear search. isEpisodeStrictlyBefore compares list positions and then requires
 * that no episode after the first, up to and including the second, has its own fixed start time.
 */
package com.alnono.roadmap.scheduling.data.time;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * immutable {@link IEpisodeStream}
 */
@Immutable
public class EpisodeStream implements IEpisodeStream {
    private final String id;
    private final List<IEpisode> episodes;
    private final Set<String> assignableGroupIds;

    public EpisodeStream(final String id, final List<IEpisode> episodes, final Set<String> assignableGroupIds) {
        Preconditions.checkNotNull(episodes, "list of episodes must not be null");
        Preconditions.checkArgument(!episodes.isEmpty(), "list if episodes must not be empty");
        // get(0) is reached only after the emptiness check above, so an empty list fails with
        // IllegalArgumentException and never with an index error.
        Preconditions.checkArgument(episodes.get(0).getFixedStartTime().isPresent(), "first episode must have start time");

        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // unmodifiableList is a view, so later changes the caller makes to the passed list still
        // show through here.
        this.episodes = Collections.unmodifiableList(episodes);
        this.assignableGroupIds = Collections.unmodifiableSet(
                Preconditions.checkNotNull(assignableGroupIds, "set of assignable group IDs must not be null"));
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<IEpisode> getEpisodes() {
        return this.episodes;
    }

    @Override
    public Set<String> getAssignableGroupIds() {
        return assignableGroupIds;
    }

    @Override
    public IEpisode getEpisode(final String episodeId) {
        // Iterables.find throws NoSuchElementException when no episode has this id; a null
        // episodeId throws NullPointerException on the first element.
        return Iterables.find(this.episodes, new Predicate<IEpisode>() {
            @Override
            public boolean apply(@Nullable final IEpisode episode) {
                return episodeId.equals(episode.getId());
            }
        });
    }

    @Override
    public boolean isEpisodeStrictlyBefore(final String episodeId1, final String episodeId2) {
        final int index1 = RmIdentifiableUtils.getIndex(episodeId1, this.episodes);
        final int index2 = RmIdentifiableUtils.getIndex(episodeId2, this.episodes);

        // Equal indexes (the same episode) and a first episode that lies later in the list both
        // give false.
        if (index1 >= index2) {
            return false;
        } else {
            /*
             * and now check if any episode after the first one up to the second one has a fixed start time
             */
            for (int i = index2; i > index1; i--) {
                if (this.episodes.get(i).getFixedStartTime().isPresent()) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public IEpisode getLatestEpisode() {
        // The constructor guarantees at least one episode, so size() - 1 is never negative.
        return this.episodes.get(this.episodes.size() - 1);
    }

    @Override
    public String toString() {
        return "EpisodeStream [id=" + this.id + ", episodes=" + Joiner.on(",").join(this.episodes) + "]";
    }

}

/*
 * Bundles three lookup maps into one value: releases keyed by id, streams keyed by id, and a map
 * from release id to a string. The constructor keeps the given map instances, and each accessor
 * returns that same instance, so any change made through one holder is seen by all of them.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;

import java.util.Map;

/**
 * Releases by id, streams by id, and for each release the id of its stream.
 */
public class ReleaseQueryResult {

    private final Map<String, IRelease> releases;

    private final Map<String, IStream> streams;

    private final Map<String, String> releaseToStream;

    public ReleaseQueryResult(Map<String, IRelease> releases, Map<String, IStream> streams,
                              Map<String, String> releaseToStream) {
        this.releases = releases;
        this.streams = streams;
        this.releaseToStream = releaseToStream;
    }

    public Map<String, IRelease> releaseMap() {
        return releases;
    }

    public Map<String, IStream> streamsMap() {
        return streams;
    }

    public Map<String, String> releaseToStreamNameMap() {
        return releaseToStream;
    }
}

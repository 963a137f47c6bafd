/*
 * Backs the @Ignore methods of the stream entity. The plan accessors map between IPlan and the
 * stored plan column. The release accessors split one cached, sorted query of the stream's
 * releases by the later-release flag. Both release methods share the cache, so the later release
 * and the dated ones come from the same read.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.google.common.collect.Lists;

import java.util.List;

public class AOStreamImpl extends AOIdentifiableImpl<IStream> {

    private final AOStream stream;

    /**
     * Null until first needed; after that it holds every release row of the stream.
     */
    private List<AORelease> storedReleases;

    public AOStreamImpl(AOStream stream) {
        super(stream);
        this.stream = stream;
    }

    public IPlan getPlan() {
        return stream.getAOPlan();
    }

    public void setPlan(IPlan plan) {
        setExplicitRelation(plan, AOPlan.class, new IRelationCallback<AOPlan>() {
            @Override
            public void apply(AOPlan dbRelation) {
                stream.setAOPlan(dbRelation);
            }
        });
    }

    /**
     * The stream's catch-all release for everything after its dated releases, or null.
     */
    public IRelease getLaterRelease() {
        for (AORelease release : storedReleases()) {
            // A null flag counts as false. If more than one row is flagged, the first in sort
            // order wins.
            if (Boolean.TRUE.equals(release.getIsLaterRelease())) {
                return release;
            }
        }
        return null;
    }

    /**
     * The dated releases in sort order, without the later release.
     */
    public List<IRelease> getReleases() {
        // Builds a new list on each call, so callers may change it without touching the cache.
        List<IRelease> releases = Lists.newArrayList();
        for (AORelease release : storedReleases()) {
            // A null or false flag counts as a dated release.
            if (!Boolean.TRUE.equals(release.getIsLaterRelease())) {
                releases.add(release);
            }
        }
        return releases;
    }

    /**
     * Read once per read of the stream, so its releases are the same objects on every call.
     */
    private List<AORelease> storedReleases() {
        if (storedReleases == null) {
            storedReleases = AOQueries.findSorted(stream.getEntityManager(), AORelease.class, "aostream", stream);
        }
        return storedReleases;
    }
}

/*
 * Stores streams through Active Objects for the stream persistence service. Copy writes the stream
 * fields, resolves its plan to the stored plan row and gives a new stream the next sort order.
 * Persist also creates the stream's later release when the stream is new. The variant with a
 * version flag persists first, then raises the version and returns a fresh read.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStreamPersistence;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOStreamPersistence extends AOEntityPersistence<IStream, AOStream> implements PortfolioStreamPersistence {

    @Autowired
    public AOStreamPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOStream.class);
    }

    /**
     * A new stream goes last in its plan.
     */
    @Override
    protected void copy(IStream from, AOStream to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setShortName(from.getShortName());
        to.setColor(from.getColor());
        to.setOrderRangeIdentifier(from.getOrderRangeIdentifier());
        AOPlan plan = stored(from.getPlan(), AOPlan.class);
        if (to.getSortOrder() == null) {
            // Example: a plan with streams at 0, 1 and 2 gives the new stream 3. This runs before
            // the plan is set on this row.
            to.setSortOrder((long) AOQueries.findBy(entityManager(), AOStream.class, "aoplan", plan).size());
        }
        to.setAOPlan(plan);
    }

    @Override
    protected AOPlan planOf(AOStream row) {
        return row.getAOPlan();
    }

    @Override
    public List<IStream> listCustomWithReleases(String planId) {
        return Lists.<IStream>newArrayList(AOQueries.findSorted(entityManager(), AOStream.class, "aoplan", planId));
    }

    /**
     * A new stream gets its later release, which takes what comes after its dated releases.
     */
    @Override
    public IStream persist(IStream stream) throws PersistenceException {
        // Checked before saving, while a new stream still has no id.
        boolean created = stream.getId() == null;
        AOStream stored = (AOStream) super.persist(stream);
        if (created) {
            // Created only once, for a new stream; updating a stream does not add another.
            AORelease later = utilities.getAccessor().create(AORelease.class);
            later.setVersion(0L);
            later.setTitle("Later");
            later.setIsLaterRelease(true);
            later.setAOStream(stored);
            later.save();
        }
        return stored;
    }

    @Override
    public IStream persist(IStream stream, boolean incrementVersion) throws PersistenceException {
        // Goes through the override above, so a new stream also gets its later release.
        IStream stored = persist(stream);
        if (incrementVersion) {
            incrementVersion(stored.getId());
            // Re-read so the returned stream carries the incremented version.
            return get(stored.getId());
        }
        return stored;
    }
}

/*
 * Stores and deletes releases through Active Objects for the release persistence service. Copy
 * writes every release field onto the row and resolves its stream to the stored stream row; the
 * plan of a release is found through that stream. Deleting a release runs in a fixed order: detach
 * work items, close the gap in sort order, delete its extension links, then delete the release row
 * itself. Listing by ids returns the releases together with their streams and a release-to-stream
 * map.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOReleasePersistence extends AOEntityPersistence<IRelease, AORelease> implements PortfolioReleasePersistence {

    /**
     * Runs the two bulk updates used by delete.
     */
    private final ReleaseSQL releaseSQL;

    @Autowired
    public AOReleasePersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AORelease.class);
        this.releaseSQL = new ReleaseSQL(utilities);
    }

    @Override
    protected void copy(IRelease from, AORelease to) throws PersistenceException {
        to.setTitle(from.getTitle());
        // Absent dates are stored as null columns.
        to.setFixedStart(from.getFixedStartDate().orNull());
        to.setFixedEnd(from.getFixedEndDate().orNull());
        to.setDeltaStart(from.getDeltaStartDate().orNull());
        // a release is not the later release unless it says so
        to.setIsLaterRelease(Boolean.TRUE.equals(from.getIsLaterRelease()));
        to.setPrimaryVersion(from.getPrimaryVersion());
        to.setSortOrder(from.getSortOrder());
        to.setAOStream(stored(from.getStream(), AOStream.class));
    }

    @Override
    protected AOPlan planOf(AORelease row) {
        // Assumes the release has a stream; a release without one fails here.
        return row.getAOStream().getAOPlan();
    }

    @Override
    public void delete(String id, boolean adaptSortOrder) throws SQLException {
        Optional<AORelease> release = find(id);
        // An unknown id is a no-op.
        if (!release.isPresent()) {
            return;
        }
        // Work items that point at the release are detached first, so none refers to a deleted
        // row.
        releaseSQL.clearRelease(id);
        if (adaptSortOrder && release.get().getSortOrder() != null) {
            // Example: a stream has releases with sort orders 0, 1, 2 and 3; deleting the one at 1
            // turns 2 and 3 into 1 and 2. Skipped when the release has no sort order.
            releaseSQL.shiftAfter(release.get().getAOStream().getId(), release.get().getSortOrder());
        }
        // Links refer to the release, so they are deleted before it.
        for (AOExtensionLink link : release.get().getExtensionLinks()) {
            utilities.getAccessor().delete(AOExtensionLink.class, link);
        }
        utilities.getAccessor().delete(AORelease.class, release.get());
    }

    @Override
    public ReleaseQueryResult listCustomWithLinksAndStreamInfo(List<String> releaseIds) {
        Map<String, IRelease> releases = Maps.newLinkedHashMap();
        Map<String, IStream> streams = Maps.newLinkedHashMap();
        Map<String, String> releaseToStream = Maps.newHashMap();
        // Ids without a release are skipped. The output keeps the order of the ids, a repeated id
        // appears once, and a stream shared by several releases is listed once.
        for (String releaseId : releaseIds) {
            Optional<AORelease> release = find(releaseId);
            if (release.isPresent()) {
                releases.put(releaseId, release.get());
                AOStream stream = release.get().getAOStream();
                // A release without a stream is still returned but gets no stream entry.
                if (stream != null) {
                    streams.put(stream.getId(), stream);
                    releaseToStream.put(releaseId, stream.getId());
                }
            }
        }
        return new ReleaseQueryResult(releases, streams, releaseToStream);
    }

    private static class ReleaseSQL extends BaseAOPersistenceSQL {

        ReleaseSQL(ActiveObjectsUtilities utilities) {
            super(utilities);
        }

        void clearRelease(final String releaseId) throws SQLException {
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    // Sets the release column of every matching work item to null; the work items
                    // themselves stay.
                    query.withTable(AOWorkItem.class, "w").update().tableNoAlias("w").set()
                         .colNoAlias("w", "aorelease").eq().nullValue()
                         .where().colNoAlias("w", "aorelease").eq().numeric(releaseId);
                }
            });
        }

        void shiftAfter(final String streamId, final Long sortOrder) throws SQLException {
            sql(new IUpdate() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    // Only rows of the same stream whose sort order is strictly greater move.
                    query.withTable(AORelease.class, "r").update().tableNoAlias("r").set()
                         .colNoAlias("r", "sortOrder").eq().colNoAlias("r", "sortOrder").raw("- 1")
                         .where().colNoAlias("r", "aostream").eq().numeric(streamId)
                         .and().colNoAlias("r", "sortOrder").raw(">").numeric(sortOrder);
                }
            });
        }
    }
}

/*
 * Backs the @Ignore methods of the release entity. The Optional date getters and setters wrap the
 * three nullable date columns, and the stream accessors map between the IStream interface and the
 * stored stream column. Extension links are read once and cached on this instance. Removing a link
 * updates that cache and deletes the row, so later reads through the same object match the store.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.sql.SQLException;
import java.util.List;

public class AOReleaseImpl extends AOIdentifiableImpl<IRelease> {

    private final AORelease release;

    /**
     * Null until first read; after that it holds the cached link rows.
     */
    private List<AOExtensionLink> extensionLinks;

    public AOReleaseImpl(AORelease release) {
        super(release);
        this.release = release;
    }

    public Optional<Long> getFixedStartDate() {
        // A null column reads as absent, and setting null clears the column.
        return Optional.fromNullable(release.getFixedStart());
    }

    public void setFixedStartDate(Long fixedStartDate) {
        release.setFixedStart(fixedStartDate);
    }

    public Optional<Long> getFixedEndDate() {
        return Optional.fromNullable(release.getFixedEnd());
    }

    public void setFixedEndDate(Long fixedEndDate) {
        release.setFixedEnd(fixedEndDate);
    }

    public Optional<Long> getDeltaStartDate() {
        return Optional.fromNullable(release.getDeltaStart());
    }

    public void setDeltaStartDate(Long deltaStartDate) {
        release.setDeltaStart(deltaStartDate);
    }

    public IStream getStream() {
        return release.getAOStream();
    }

    public void setStream(IStream stream) {
        // The callback receives the stored stream row and is where the column is set.
        setExplicitRelation(stream, AOStream.class, new IRelationCallback<AOStream>() {
            @Override
            public void apply(AOStream dbRelation) {
                release.setAOStream(dbRelation);
            }
        });
    }

    /**
     * Read once per read of the release, so links enriched or removed through it stay so.
     */
    public List<AOExtensionLink> getExtensionLinks() {
        if (extensionLinks == null) {
            extensionLinks = AOQueries.findBy(release.getEntityManager(), AOExtensionLink.class, "aorelease", release);
        }
        return extensionLinks;
    }

    /**
     * Deletes the stored link row; a link of another release is left alone.
     */
    public void removeExtensionLink(IReleaseExtensionLink link) {
        // Iterates a copy so the cached list can be changed during the loop. Every stored link
        // with the same id is removed.
        for (AOExtensionLink stored : Lists.newArrayList(getExtensionLinks())) {
            if (stored.getId().equals(link.getId())) {
                extensionLinks.remove(stored);
                try {
                    release.getEntityManager().delete(stored);
                } catch (SQLException ex) {
                    // A failed delete surfaces as an unchecked exception naming the link id; by
                    // then the cached list has already dropped the link.
                    throw new RuntimeException("Failed to remove extension link " + link.getId(), ex);
                }
            }
        }
    }
}

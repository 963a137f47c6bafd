/*
 * Declares the Active Objects entity for a release. Title, fixed start and end, delta start,
 * later-release flag, primary version, sort order and the owning stream are columns. Methods
 * marked @Ignore are served by AOReleaseImpl, which wraps the nullable date columns in Optional
 * and loads extension links on demand. AOReleasePersistence writes these rows and AOStreamImpl
 * groups them per stream.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.google.common.base.Optional;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored release of a stream; dates are ms, the delta is the duration after the previous release.
 */
@Implementation(AOReleaseImpl.class)
public interface AORelease extends AOIdentifiable, IRelease {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    Long getFixedStart();

    void setFixedStart(Long fixedStart);

    Long getFixedEnd();

    void setFixedEnd(Long fixedEnd);

    Long getDeltaStart();

    void setDeltaStart(Long deltaStart);

    /**
     * True marks the stream's catch-all release. AOReleasePersistence stores false whenever the
     * source gives null or false.
     */
    @Override
    Boolean getIsLaterRelease();

    void setIsLaterRelease(Boolean isLaterRelease);

    @Override
    String getPrimaryVersion();

    @Override
    void setPrimaryVersion(String primaryVersion);

    /**
     * When a release before them in the same stream is deleted with sort order adaptation, later
     * releases move down by one.
     */
    @Override
    Long getSortOrder();

    @Override
    void setSortOrder(Long sortOrder);

    /**
     * AOReleasePersistence reads the plan of a release through this stream.
     */
    AOStream getAOStream();

    void setAOStream(AOStream stream);

    @Override
    @Ignore
    Optional<Long> getFixedStartDate();

    @Override
    @Ignore
    void setFixedStartDate(Long fixedStartDate);

    @Override
    @Ignore
    Optional<Long> getFixedEndDate();

    @Override
    @Ignore
    void setFixedEndDate(Long fixedEndDate);

    @Override
    @Ignore
    Optional<Long> getDeltaStartDate();

    @Override
    @Ignore
    void setDeltaStartDate(Long deltaStartDate);

    @Override
    @Ignore
    IStream getStream();

    @Override
    @Ignore
    void setStream(IStream stream);

    @Override
    @Ignore
    List<AOExtensionLink> getExtensionLinks();

    @Override
    @Ignore
    void removeExtensionLink(IReleaseExtensionLink link);
}

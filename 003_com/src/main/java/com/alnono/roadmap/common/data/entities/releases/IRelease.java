/*
 * A stored release of a stream with settable fixed start, fixed end and delta start dates, primary
 * version, sort order and stream. Its extension links can be removed one at a time.
 * SchedulingRelease gives the Optional dates the scheduling reads.
 */
package com.alnono.roadmap.common.data.entities.releases;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.common.ITitled;

import java.util.List;

public interface IRelease extends IIdentifiable, ITitled, SchedulingRelease {

    String getTitle();

    void setTitle(String title);

    void setFixedStartDate(Long fixedStartDate);

    void setFixedEndDate(Long fixedEndDate);

    void setDeltaStartDate(Long deltaStartDate);

    void setPrimaryVersion(String primaryVersion);

    void setSortOrder(Long sortOrder);

    void setStream(IStream stream);

    IStream getStream();

    String getPrimaryVersion();

    Long getSortOrder();

    List<? extends IReleaseExtensionLink> getExtensionLinks();

    void removeExtensionLink(IReleaseExtensionLink link);
}

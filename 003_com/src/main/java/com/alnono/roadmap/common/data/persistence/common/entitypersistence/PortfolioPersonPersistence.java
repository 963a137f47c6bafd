/*
 * Reads and stores people by string id, adding nothing to IEntityPersistence.
 */
package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.people.IPerson;

public interface PortfolioPersonPersistence extends IEntityPersistence<IPerson> {
}

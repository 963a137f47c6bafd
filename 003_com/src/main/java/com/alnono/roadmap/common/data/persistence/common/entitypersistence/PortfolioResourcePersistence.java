/*
 * Reads and stores resources by string id, adding nothing to IEntityPersistence.
 */
package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.people.IResource;

public interface PortfolioResourcePersistence extends IEntityPersistence<IResource> {
}

package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

/**
 * The plug-in's custom wording, as the administration views hold it; they read nothing of it yet.
 */
public interface PortfolioCustomWordingPersistence {
}

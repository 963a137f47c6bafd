/*
 * Spring component registered as the custom wording persistence; it declares no members of its
 * own.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.config;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioCustomWordingPersistence;

import org.springframework.stereotype.Component;

@Component
public class AOCustomWordingPersistence implements PortfolioCustomWordingPersistence {
}

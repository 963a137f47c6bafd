/*
 * Keeps one ActiveObjectsUtilities made from the ActiveObjects given to the constructor.
 * Persistence objects are created by reflection from a fixed list of twelve classes, each through
 * a public constructor that takes that utilities instance. Every call to getPersistenceBeans or
 * getBeanFromContext builds new instances, so the created objects share only the common utilities.
 */
package com.alnono.roadmap.common.data.persistence.ao.upgrade;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsAccessorImpl;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.ao.entities.config.AOConfigurationPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOAbilityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPersonPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResourcePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOReleasePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStreamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOSkillPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOStagePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.atlassian.activeobjects.external.ActiveObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The persistence services for upgrade tasks, which run before the application context exists:
 * built on demand over the ActiveObjects the upgrade is given.
 */
public class UpgradePersistenceIndex implements PersistenceIndex {

    /**
     * The order matters: getBeanFromContext returns the first listed class assignable to the
     * requested type, and getPersistenceBeans keeps this order.
     */
    private static final List<Class<?>> PERSISTENCE_CLASSES = ImmutableList.<Class<?>>of(AOPlanPersistence.class,
            AOWorkItemPersistence.class, AOEstimatePersistence.class, AOReleasePersistence.class,
            AOStreamPersistence.class, AOTeamPersistence.class, AOResourcePersistence.class, AOPersonPersistence.class,
            AOAbilityPersistence.class, AOSkillPersistence.class, AOStagePersistence.class, AOConfigurationPersistence.class);

    private final ActiveObjectsUtilities utilities;

    public UpgradePersistenceIndex(ActiveObjects ao) {
        // This single utilities instance is passed to every persistence object created here.
        this.utilities = new ActiveObjectsUtilities(new ActiveObjectsAccessorImpl(ao));
    }

    @Override
    public List<IEntityPersistence> getPersistenceBeans() {
        List<IEntityPersistence> beans = Lists.newArrayList();
        for (Class<?> persistenceClass : PERSISTENCE_CLASSES) {
            // A listed class that does not implement IEntityPersistence is skipped rather than
            // failing.
            if (IEntityPersistence.class.isAssignableFrom(persistenceClass)) {
                beans.add((IEntityPersistence) create(persistenceClass));
            }
        }
        return beans;
    }

    /**
     * Null when no persistence service is of the type.
     */
    @Override
    public <T> T getBeanFromContext(Class<T> persistenceClazz) {
        for (Class<?> persistenceClass : PERSISTENCE_CLASSES) {
            // The requested type may be an interface or a superclass; the first listed class that
            // is assignable to it wins.
            if (persistenceClazz.isAssignableFrom(persistenceClass)) {
                // A fresh instance on each call; repeated lookups never return the same object.
                return persistenceClazz.cast(create(persistenceClass));
            }
        }
        return null;
    }

    @Override
    public ActiveObjectsUtilities getPersistenceUtilityBean() {
        // Unlike the persistence objects, the same instance is returned on every call.
        return utilities;
    }

    private Object create(Class<?> persistenceClass) {
        try {
            // Needs a public constructor taking exactly one ActiveObjectsUtilities, since
            // getConstructor finds only public constructors.
            return persistenceClass.getConstructor(ActiveObjectsUtilities.class).newInstance(utilities);
        } catch (Exception ex) {
            // Any reflective failure, including an exception thrown by the constructor itself,
            // becomes an unchecked IllegalStateException.
            throw new IllegalStateException("Cannot create " + persistenceClass.getName(), ex);
        }
    }
}

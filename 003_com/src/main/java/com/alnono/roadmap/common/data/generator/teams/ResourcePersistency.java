/*
 * Creates a team member from a resource configuration: it persists a person for the plan, writes
 * that person's abilities, presences and absences, then persists the resource linking person and
 * team, and finally its availability intervals. The order matters because ability, presence and
 * absence records take the persisted person, and availability records take the persisted resource,
 * so each must exist before its dependents are written. The helper persistencies are built in the
 * constructor from the raw persistence objects and keep no state between calls.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbilityPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbsenceIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAvailabilityIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPersonPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPresenceIntervalPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioResourcePersistence;
import com.alnono.roadmap.common.rest.entities.people.RestPerson;
import com.alnono.roadmap.common.rest.entities.people.RestResource;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class ResourcePersistency {

    private PortfolioResourcePersistence persistency;
    private final PortfolioPersonPersistence personsPersistency;
    private final IAbilityPersistency abilityPersistency;
    private final PresencePersistency presencePersistency;
    private final AbsencePersistency absencePersistency;
    private final AvailabilityPersistency availabilityPersistency;

    public ResourcePersistency(PortfolioPersonPersistence personPersistence, PortfolioAbilityPersistence abilityPersistence, PortfolioResourcePersistence resourcePersistence,
                               PortfolioAvailabilityIntervalPersistence availabilityIntervalPersistence, PortfolioPresenceIntervalPersistence presenceIntervalPersistence,
                               PortfolioAbsenceIntervalPersistence absenceIntervalPersistence) {
        this.persistency = resourcePersistence;
        this.personsPersistency = personPersistence;
        abilityPersistency = new AbilityPersistency(abilityPersistence);
        presencePersistency = new PresencePersistency(presenceIntervalPersistence);
        absencePersistency = new AbsencePersistency(absenceIntervalPersistence);
        availabilityPersistency = new AvailabilityPersistency(availabilityIntervalPersistence);
    }

    public IResource persistResource(IResourceConfiguration configuration, ITeam team, IPlan plan) throws PersistenceException, SQLException {
        // The resource draft is filled in only after the person is persisted, because it must
        // reference the persisted person.
        IResource resource = new RestResource(null, null);

        RestPerson person = new RestPerson(null, null, null, null);
        person.setPlan(plan);
        person.setTitle(configuration.getTitle());
        // From here on the persisted person, not the draft, is passed to every dependent step.
        IPerson persistedPerson = personsPersistency.persist(person);

        Set<IAbilityConfiguration> abilityConfigurations = configuration.getAbilityConfigurations();
        // Iteration follows the Set's own order, which the configuration's Set implementation
        // decides.
        for (IAbilityConfiguration abilityConfiguration : abilityConfigurations) {
            // Ability titles are resolved against the plan's stages and skills, so the plan must
            // already hold them; an unknown title throws after the person has been stored.
            abilityPersistency.persistAbility(abilityConfiguration, persistedPerson, plan);
        }

        Set<IPresenceConfiguration> presenceConfigurations = configuration.getPresenceConfigurations();
        for (IPresenceConfiguration presenceConfiguration : presenceConfigurations) {
            presencePersistency.persistPresence(presenceConfiguration, persistedPerson, plan);
        }

        Set<IAbsenceConfiguration> absenceConfigurations = configuration.getAbsenceConfigurations();
        for (IAbsenceConfiguration absenceConfiguration : absenceConfigurations) {
            absencePersistency.persistAbsence(absenceConfiguration, persistedPerson, plan);
        }

        resource.setPerson(persistedPerson);
        resource.setTeam(team);
        Optional<Double> availability = configuration.getAvailability();
        // Availability is only set when configured; otherwise the resource keeps what its
        // constructor left.
        if(availability.isPresent() ) {
            resource.setAvailability(availability.get());
        }

        IResource persistedResource = persistency.persist(resource);

        List<IAvailabilityConfiguration> availabilityConfigurations = configuration.getAvailabilityConfigurations();
        // Availability configurations are persisted in reverse list order, so intervals X, Y, Z
        // are written as Z, Y, X.
        for (IAvailabilityConfiguration availabilityConfiguration : Lists.reverse(availabilityConfigurations)) {
            availabilityPersistency.persistAvailability(availabilityConfiguration, persistedResource, plan);
        }

        return persistedResource;
    }
}

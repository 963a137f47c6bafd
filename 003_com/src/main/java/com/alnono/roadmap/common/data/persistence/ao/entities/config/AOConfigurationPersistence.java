/*
 * Keeps the plug-in's single configuration row and its init state in Active Objects. Each public
 * method reads the row through configuration(), which takes the first row the accessor's find
 * returns. initialize() creates and saves a row only when none exists, and setInitState() calls it
 * first so that there is a row to update. No row is held between calls, so every call queries the
 * store again.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.config;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioConfigurationPersistence;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOConfigurationPersistence implements PortfolioConfigurationPersistence {

    private final ActiveObjectsUtilities utilities;

    @Autowired
    public AOConfigurationPersistence(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    @Override
    public boolean isInitialized() {
        return configuration().isPresent();
    }

    @Override
    public void initialize() {
        if (!configuration().isPresent()) {
            utilities.getAccessor().create(AOConfiguration.class).save();
        }
    }

    @Override
    public Optional<Integer> getInitState() {
        Optional<AOConfiguration> configuration = configuration();
        // Absent both when no row exists and when the row's init state was never set (null).
        return configuration.isPresent() ? Optional.fromNullable(configuration.get().getInitState())
                : Optional.<Integer>absent();
    }

    @Override
    public void setInitState(int initState) {
        initialize();
        // Relies on initialize() just above having made a row, so get() has a value to unwrap.
        AOConfiguration configuration = configuration().get();
        configuration.setInitState(initState);
        configuration.save();
    }

    private Optional<AOConfiguration> configuration() {
        AOConfiguration[] rows = utilities.getAccessor().find(AOConfiguration.class);
        return rows.length == 0 ? Optional.<AOConfiguration>absent() : Optional.of(rows[0]);
    }
}

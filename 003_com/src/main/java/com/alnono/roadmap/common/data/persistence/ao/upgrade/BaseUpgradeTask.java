/*
 * Base class for Active Objects upgrade tasks: a subclass supplies a numeric data model version
 * and the upgrade body, and this class turns the number into a ModelVersion and runs the body. It
 * can migrate every entity type first, then it calls performUpgrade and logs whether it worked.
 * The framework entry point runs only when the stored version is older than this task's version,
 * builds its own UpgradePersistenceIndex, and logs failures without rethrowing them. The public
 * entry point runs against a supplied index with no version check and rethrows failures.
 */
package com.alnono.roadmap.common.data.persistence.ao.upgrade;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsAccessor;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.ao.AOEntities;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class BaseUpgradeTask implements ActiveObjectsUpgradeTask {

	private static final Log LOGGER = Log.with(BaseUpgradeTask.class);

	protected abstract int getDataModelVersion();

	protected abstract void performUpgrade(ActiveObjectsUtilities persistenceUtilityBean, PersistenceIndex persistenceIndex) throws Exception;

	/**
	 * Returns false by default, so nothing is migrated; a subclass returns true to migrate every
	 * type from AOEntities before its performUpgrade runs.
	 */
	protected boolean migrateOnUpgrade() {
		return false;
	}

	public Connection getOrCreateConnection(ActiveObjectsAccessor accessor) throws SQLException {
		return accessor.getEntityManager().getProvider().getConnection();
	}

	@Override
	public ModelVersion getModelVersion() {
		// Goes through the decimal string, so a subclass returning 5 yields ModelVersion "5",
		// which the framework compares with the stored version.
		return ModelVersion.valueOf(String.valueOf(getDataModelVersion()));
	}

	/**
	 * Has no version check, so the caller must decide whether the upgrade applies; migration goes
	 * through the accessor's entity manager rather than an ActiveObjects instance.
	 */
	public void upgrade(ActiveObjectsUtilities persistenceUtilityBean, PersistenceIndex persistenceIndex) throws Exception {
		try {
		    if (migrateOnUpgrade()) {
		        persistenceUtilityBean.getAccessor().getEntityManager().migrate(AOEntities.getEntityTypesAsArray());
		    }
		    performUpgrade(persistenceUtilityBean, persistenceIndex);
		    LOGGER.info("[Upgrade task to data model version " + getDataModelVersion() + "]\tSuccessfully executed.");
		}
		catch (Exception ex) {
		    LOGGER.info("[Upgrade task to data model version " + getDataModelVersion() + "]\tFailed to migrate.");
		    LOGGER.exception(ex, Log.LogLevel.INFO);
		    // Logs at INFO and then rethrows, so the caller still sees the failure.
		    throw ex;
		}
	}

	@Override
	public void upgrade(ModelVersion currentVersion, ActiveObjects ao) {
		LOGGER.info("[Upgrade task to data model version " + getDataModelVersion() + "]...");

		// only upgrade when the stored model version is older than this task's version
		if (currentVersion.isOlderThan(getModelVersion())) {
			try {
			// Builds the index from the framework's ActiveObjects so that performUpgrade receives
			// the same kind of utilities bean as on the public path.
			UpgradePersistenceIndex persistenceIndex = new UpgradePersistenceIndex(ao);
				ActiveObjectsUtilities persistenceUtilityBean = persistenceIndex.getPersistenceUtilityBean();


				if (migrateOnUpgrade()) {
					ao.migrate(AOEntities.getEntityTypesAsArray());
				}
				performUpgrade(persistenceUtilityBean, persistenceIndex);
				LOGGER.info("[Upgrade task to data model version " + getDataModelVersion() + "]\tSuccessfully executed.");
			} catch (Exception ex) {
				// Logs the failure but does not rethrow it, so the exception never reaches the
				// framework caller.
				LOGGER.info("[Upgrade task to data model version " + getDataModelVersion() + "]\tFailed to migrate.");
				LOGGER.exception(ex, Log.LogLevel.INFO);
			}
		}
	}
}

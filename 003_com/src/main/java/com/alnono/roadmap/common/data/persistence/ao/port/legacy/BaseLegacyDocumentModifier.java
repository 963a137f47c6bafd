package com.alnono.roadmap.common.data.persistence.ao.port.legacy;

import com.alnono.roadmap.common.data.persistence.ao.port.AOTableImportData;
import com.alnono.roadmap.common.utils.JPOVersion;
import com.google.common.base.Optional;

import java.util.List;

import net.java.ao.RawEntity;

/**
 * Changes the tables of a plan document exported by an older version so they can be imported.
 */
public abstract class BaseLegacyDocumentModifier {

    /**
     * Documents exported by versions before this one need the change.
     */
    public abstract JPOVersion isRelevantBeforeVersion();

    public abstract void modify(List<AOTableImportData> importData);

    protected static Optional<AOTableImportData> getDataFor(Class<? extends RawEntity<?>> entityType,
                                                            List<AOTableImportData> importData) {
        for (AOTableImportData data : importData) {
            if (data.getEntityType().equals(entityType)) {
                return Optional.of(data);
            }
        }
        return Optional.absent();
    }
}

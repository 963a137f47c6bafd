/*
 * Replaces the old per-level sync mode settings in the first plan configuration row with boolean
 * flags. The story, epic and initiative modes each map to their own new key. Imports without a
 * configuration table are left alone.
 */
package com.alnono.roadmap.common.data.persistence.ao.port.legacy.modifiers;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanConfiguration;
import com.alnono.roadmap.common.data.persistence.ao.port.AOTableImportData;
import com.alnono.roadmap.common.data.persistence.ao.port.legacy.BaseLegacyDocumentModifier;
import com.alnono.roadmap.common.utils.JPOVersion;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SyncSettingsLegacyModifier extends BaseLegacyDocumentModifier {

    static final String STORYSYNCMODE = "storysyncmode";
    static final String EPICSYNCMODE = "epicsyncmode";
    static final String INITIATIVESYNCMODE = "initiativesyncmode";

    @Override
    public JPOVersion isRelevantBeforeVersion() {
        return new JPOVersion(1, 9, 0);
    }

    @Override
    public void modify(List<AOTableImportData> importData) {
        Optional<AOTableImportData> configData = getDataFor(AOPlanConfiguration.class, importData);
        if (!configData.isPresent()) {
            return;
        }

        Map<String, String> config = configData.get().getRows().get(0);

        convert(config, STORYSYNCMODE, "syncstories");
        convert(config, EPICSYNCMODE, "syncepics");
        convert(config, INITIATIVESYNCMODE, "syncinitiatives");
    }

    /**
     * A present old key is always removed. The new key is written as "true" only when the old
     * value is not "none", so "none" leaves no new key at all. Example: epicsyncmode=none is
     * dropped and syncepics stays unset, while any other value gives syncepics=true.
     */
    private static void convert(Map<String, String> config, String syncKey, String newSyncKey) {
        if (config.containsKey(syncKey)) {
            boolean syncEnabled = !config.get(syncKey).equals("none");
            config.remove(syncKey);
            if (syncEnabled) {
                config.put(newSyncKey, String.valueOf(true));
            }
        }
    }
}

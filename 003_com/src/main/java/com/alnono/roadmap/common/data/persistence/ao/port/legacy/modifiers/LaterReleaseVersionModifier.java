/*
 * Fills in a missing release version during legacy imports: each release row without a "version"
 * entry gets "0" and a log line naming its title. Rows are changed in place. Nothing happens when
 * the import has no release table or its rows are null.
 */
package com.alnono.roadmap.common.data.persistence.ao.port.legacy.modifiers;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.port.AOTableImportData;
import com.alnono.roadmap.common.data.persistence.ao.port.legacy.BaseLegacyDocumentModifier;
import com.alnono.roadmap.common.utils.JPOVersion;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class LaterReleaseVersionModifier extends BaseLegacyDocumentModifier {

    private static final Log LOGGER = Log.with(LaterReleaseVersionModifier.class);

    @Override
    public JPOVersion isRelevantBeforeVersion() {
        return new JPOVersion(1, 8, 0);
    }

    @Override
    public void modify(List<AOTableImportData> importData) {
        Optional<AOTableImportData> releaseData = getDataFor(AORelease.class, importData);
        if (!releaseData.isPresent()) {
            return;
        }

        if (releaseData.get().getRows() != null) {
            for (Map<String, String> release : releaseData.get().getRows()) {
                // Rows that already have a version entry, whatever its value, are left alone.
                if (!release.containsKey("version")) {
                    LOGGER.info("Legacy import: Setting release entity version for '" + release.get("title") + "'");
                    release.put("version", "0");
                }
            }
        }
    }
}

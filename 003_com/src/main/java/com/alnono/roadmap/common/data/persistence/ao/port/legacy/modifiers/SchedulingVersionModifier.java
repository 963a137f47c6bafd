/*
 * Adds a scheduling version to the plan of a legacy import that lacks one, copying the plan's
 * "planversion" value into "schedulingversion" and logging it. Only the first plan row is
 * examined. Imports without a plan table are left alone.
 */
package com.alnono.roadmap.common.data.persistence.ao.port.legacy.modifiers;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.port.AOTableImportData;
import com.alnono.roadmap.common.data.persistence.ao.port.legacy.BaseLegacyDocumentModifier;
import com.alnono.roadmap.common.utils.JPOVersion;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SchedulingVersionModifier extends BaseLegacyDocumentModifier {

    private static final Log LOGGER = Log.with(SchedulingVersionModifier.class);

    @Override
    public JPOVersion isRelevantBeforeVersion() {
        return new JPOVersion(1, 9, 0);
    }

    @Override
    public void modify(List<AOTableImportData> importData) {
        Optional<AOTableImportData> planData = getDataFor(AOPlan.class, importData);
        if (!planData.isPresent()) {
            return;
        }

        Map<String, String> plan = planData.get().getRows().get(0);

        // An existing schedulingversion is kept whatever its value; if planversion is missing as
        // well, the copied value is null.
        if (!plan.containsKey("schedulingversion")) {
            String planVersion = plan.get("planversion");
            LOGGER.info("Legacy import: Setting scheduling version to plan version, %s.", planVersion);
            plan.put("schedulingversion", planVersion);
        }
    }
}

/*
 * Moves legacy imports onto a single default stream. It turns off stream mode on the plan, adds a
 * stream table with one row whose id is "1", and points every release and work item row at that
 * stream. Plan, release and work item tables must all be present, or the data is left unchanged.
 * All changes are made in place on the passed list and its row maps.
 */
package com.alnono.roadmap.common.data.persistence.ao.port.legacy.modifiers;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.port.AOTableImportData;
import com.alnono.roadmap.common.data.persistence.ao.port.legacy.BaseLegacyDocumentModifier;
import com.alnono.roadmap.common.utils.JPOVersion;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ReleaseStreamLegacyModifier extends BaseLegacyDocumentModifier {

    @Override
    public JPOVersion isRelevantBeforeVersion() {
        return new JPOVersion(1, 2, 0);
    }

    @Override
    public void modify(List<AOTableImportData> importData) {
        Optional<AOTableImportData> planData = getDataFor(AOPlan.class, importData);
        Optional<AOTableImportData> releaseData = getDataFor(AORelease.class, importData);
        Optional<AOTableImportData> workItemData = getDataFor(AOWorkItem.class, importData);

        if (!planData.isPresent() || !releaseData.isPresent() || !workItemData.isPresent()) {
            return;
        }

        // Only the first plan row is read and changed.
        Map<String, String> plan = planData.get().getRows().get(0);

        String planId = plan.get("id");
        plan.put("instreammode", "false");

        AOTableImportData streamData = new AOTableImportData(AOStream.class, "streamCollection");
        Map<String, String> defaultStreamRow = Maps.newHashMap();
        defaultStreamRow.put("aoplan", planId);
        defaultStreamRow.put("id", "1");
        // For a plan id of "42" this gives "plan-42".
        defaultStreamRow.put("orderrangeidentifier", "plan-" + planId);
        defaultStreamRow.put("title", "Default Stream");
        defaultStreamRow.put("color", "#3b7fc4");
        defaultStreamRow.put("shortname", "D");
        streamData.addRow(defaultStreamRow);
        // The list must accept additions, because the new stream table is appended to it.
        importData.add(streamData);

        for (Map<String, String> releaseRow : releaseData.get().getRows()) {
            // Releases lose their plan link and hang off stream "1" instead, with the matching
            // order range "stream-1".
            releaseRow.remove("aoplan");
            releaseRow.put("aostream", "1");
            releaseRow.put("orderrangeidentifier", "stream-" + "1");
        }

        for (Map<String, String> workItemRow : workItemData.get().getRows()) {
            workItemRow.put("aostream", "1");
        }
    }
}

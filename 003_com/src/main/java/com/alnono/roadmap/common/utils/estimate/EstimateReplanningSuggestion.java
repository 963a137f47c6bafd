/*
 * Immutable references to a suggested status, a total estimate, and estimates keyed by stage id
 * and by skill id. The one-argument constructor gives a status-only suggestion with empty maps.
 * The four-argument one stores whatever it is given.
 */
package com.alnono.roadmap.common.utils.estimate;

import com.alnono.roadmap.common.data.entities.workitems.IEstimate;

import java.util.Collections;
import java.util.Map;

/**
 * The replanning values suggested for one work item; a null status or total suggests no change.
 */
public class EstimateReplanningSuggestion {

    private final Integer status;

    private final Double totalEstimate;

    private final Map<String, IEstimate> stageEstimates;

    private final Map<String, IEstimate> skillEstimates;

    /**
     * A status change alone.
     */
    public EstimateReplanningSuggestion(Integer status) {
        // Empty maps rather than null, so callers can iterate both getters without null checks.
        // Collections.emptyMap cannot be modified.
        this(status, null, Collections.<String, IEstimate>emptyMap(), Collections.<String, IEstimate>emptyMap());
    }

    public EstimateReplanningSuggestion(Integer status, Double totalEstimate, Map<String, IEstimate> stageEstimates,
                                        Map<String, IEstimate> skillEstimates) {
        this.status = status;
        this.totalEstimate = totalEstimate;
        // Maps are stored as given, not copied, so later changes by the caller show through the
        // getters.
        this.stageEstimates = stageEstimates;
        this.skillEstimates = skillEstimates;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getTotalEstimate() {
        return totalEstimate;
    }

    public Map<String, IEstimate> getStageEstimates() {
        return stageEstimates;
    }

    public Map<String, IEstimate> getSkillEstimates() {
        return skillEstimates;
    }
}

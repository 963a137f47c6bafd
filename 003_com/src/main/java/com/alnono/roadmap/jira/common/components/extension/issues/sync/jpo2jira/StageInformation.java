/*
 * Holds a plan's stages together with an index by stage id and a percentage per stage, both
 * computed once in create, and resolves an extension link key to one of those stages. The task
 * factories pass it to Estimates.toEstimateSum when summing estimates for a single stage.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.utils.stages.StagePercentageUtil;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.LinkUtils;

import java.util.List;
import java.util.Map;

class StageInformation {

    private static final Log LOGGER = Log.with(StageInformation.class);
    private final List<IStage> stages;
    private final Map<String, IStage> stagesById;
    private final Map<String, Double> stagePercentages;

    public StageInformation(List<IStage> stages, Map<String, IStage> stagesById, Map<String, Double> stagePercentages) {
        this.stages = stages;
        this.stagesById = stagesById;
        this.stagePercentages = stagePercentages;
    }

    public List<IStage> getStages() {
        return stages;
    }

    public Map<String, IStage> getStagesById() {
        return stagesById;
    }

    public Map<String, Double> getStagePercentages() {
        return stagePercentages;
    }

    /**
     * Maps.uniqueIndex rejects duplicate stage ids and null ids with an exception, so every stage
     * needs a distinct non-null id; the percentages come from StagePercentageUtil over the same
     * list.
     */
    public static StageInformation create(List<IStage> stages) {
        final ImmutableMap<String, IStage> stagesByID = Maps.uniqueIndex(stages, new Function<IStage, String>() {
            @Override
            public String apply(IStage stage) {
                return stage.getId();
            }
        });

        final Map<String, Double> stagePercentages = StagePercentageUtil.computeStagePercentages(stages);
        return new StageInformation(stages, stagesByID, stagePercentages);
    }

    /**
     * The stage id parsed from the link is looked up by its decimal string, so id 12 is found
     * under key "12". The method returns absent when the link holds no stage id and when the id is
     * unknown; it logs a warning only in the second case.
     */
    public Optional<IStage> getStageForLink(String extensionLinkKey) {
        Optional<Integer> stageId = LinkUtils.getStageIdFromLink(extensionLinkKey);
        if (stageId.isPresent()) {
            final IStage stage = stagesById.get(Integer.toString(stageId.get()));
            if (stage != null) {
                return Optional.of(stage);
            }

            LOGGER.warn("Stage %s could not be found. No stage-level syncing can take place.", stageId.get());
            return Optional.absent();
        }

        return Optional.absent();
    }
}

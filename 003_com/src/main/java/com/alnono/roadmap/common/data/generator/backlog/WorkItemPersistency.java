/*
 * Persists generated backlog data, epics and optionally their stories, from configuration objects
 * into a plan through the work-item persistence. An epic with no story configurations is stored on
 * its own with its release, team, stream and estimates. Otherwise the epic is stored first and
 * each story is then stored as its child with release, team, stream and estimates. Each item is
 * persisted before any release, team or stream is set, because those setters need the ID assigned
 * on persist. Release, team and stream titles are resolved against the plan, and a title that
 * matches nothing fails with Optional.get. The result maps each new item ID to its configured
 * title.
 */
package com.alnono.roadmap.common.data.generator.backlog;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.generator.GeneratorUtils;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.rest.entities.workitems.RestWorkItem;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkItemPersistency {

    private final PortfolioWorkItemPersistence persistency;
    private final EstimatePersistency estimatePersistency;

    public WorkItemPersistency(ActiveObjectsUtilities activeObjectsUtilities, PortfolioWorkItemPersistence workItemPersistence) {
        // The public constructor builds its own EstimatePersistency from the utilities. The
        // package-private one below lets callers supply both collaborators.
        this(workItemPersistence, new EstimatePersistency(activeObjectsUtilities));
    }

    WorkItemPersistency(PortfolioWorkItemPersistence workItemPersistence, EstimatePersistency estimatePersistency) {
        this.persistency = workItemPersistence;
        this.estimatePersistency = estimatePersistency;
    }

    public Map<String, String> persistEpic(IEpicConfiguration epicConfiguration, IPlan plan) throws Exception {
        Map<String, String> idToTitleMap = Maps.newHashMap();
        // The choice depends only on whether story configurations exist. An epic with stories goes
        // down the structured path, which sets no release, team or estimates on the epic itself.
        if (epicConfiguration.getStoryConfigurations().isEmpty()) {
            String id = persistUnstructuredEpic(epicConfiguration, plan);
            idToTitleMap.put(id, epicConfiguration.getTitle());
        } else {
            Map<String, String> epicIdTitleMap = persistStructuredEpic(epicConfiguration, plan);
            idToTitleMap.putAll(epicIdTitleMap);
        }
        return idToTitleMap;
    }

    private Map<String, String> persistStructuredEpic(IEpicConfiguration epicConfiguration, IPlan plan) throws Exception {
        Map<String, String> idToTitleMap = Maps.newHashMap();
        IWorkItem epic = createEpic(epicConfiguration, plan);
        IWorkItem persistedEpic = persistency.persist(epic);
        // False means an epic without a stream title keeps no stream. Its stories are still given
        // the first stream by default.
        setStreamOfPersistedItem(plan, epicConfiguration, persistedEpic, false);
        String epicId = persistedEpic.getId();
        idToTitleMap.put(epicId, epicConfiguration.getTitle());
        // Stories are persisted in reverse configuration order. For stories A, B, C the persist
        // calls run C, then B, then A.
        List<IStoryConfiguration> storyConfigurations = Lists.reverse(epicConfiguration.getStoryConfigurations());
        for (int i = 0; i < storyConfigurations.size(); i++) {
            IStoryConfiguration storyConfiguration = storyConfigurations.get(i);
            IWorkItem story = persistStory(storyConfiguration, persistedEpic, plan);
            Optional<String> releaseTitle = storyConfiguration.getReleaseTitle();
            if (releaseTitle.isPresent()) {
                // Releases are searched across all streams of the plan; an unknown title makes
                // Optional.get throw IllegalStateException, aborting the remaining stories.
                IRelease release = GeneratorUtils.tryFindWithTitle(releaseTitle.get(), GeneratorUtils.getReleases(plan.getStreams())).get();
                persistency.setRelease(story.getId(), release.getId());
            }
            Optional<String> teamTitle = storyConfiguration.getTeamTitle();
            if (teamTitle.isPresent()) {
                ITeam team = GeneratorUtils.tryFindWithTitle(teamTitle.get(), plan.getTeams()).get();
                persistency.setTeam(story.getId(), team.getId());
            }
            // Keyed by the persisted ID, so stories with the same title still get separate
            // entries.
            idToTitleMap.put(story.getId(), storyConfiguration.getTitle());
        }
        return idToTitleMap;
    }

    private void setStreamOfPersistedItem(IPlan plan, IWorkItemConfiguration itemConfiguration, IWorkItem workItem, boolean setDefaultStreamIfNotSpecified) throws SQLException {
        Optional<String> streamTitle = itemConfiguration.getStreamTitle();
        List<IStream> streams = plan.getStreams();
        if (streamTitle.isPresent()) {
            IStream stream = GeneratorUtils.tryFindWithTitle(streamTitle.get(), streams).get();
            persistency.setStream(workItem.getId(), stream.getId());
        } else if (setDefaultStreamIfNotSpecified) {
            // Falls back to the plan's first stream, so a plan with no streams throws
            // IndexOutOfBoundsException here.
            persistency.setStream(workItem.getId(), streams.get(0).getId());
        }
    }

    private IWorkItem persistStory(IStoryConfiguration configuration, IWorkItem epic, IPlan plan) throws Exception {
        String title = configuration.getTitle();
        IWorkItem story = new RestWorkItem(null, title, null);
        story.setParent(epic);
        story.setPlan(plan);
        story.setType(WorkItems.Types.STORY);
        // An absent earliest start is passed on as null.
        story.setEarliestStart(configuration.getEarliestStart().orNull());
        IWorkItem persistedStory = persistency.persist(story);
        // True means a story without a stream title is given the plan's first stream.
        setStreamOfPersistedItem(plan, configuration, persistedStory, true);
        Set<IEstimateConfiguration> estimateConfigurations = configuration.getEstimateConfigurations();
        for (IEstimateConfiguration estimateConfiguration : estimateConfigurations) {
            // Estimates are attached only after the persist call, since they refer to the
            // persisted story.
            estimatePersistency.persistEstimate(estimateConfiguration, persistedStory, plan);
        }
        return persistedStory;
    }

    private String persistUnstructuredEpic(IEpicConfiguration epicConfiguration, IPlan plan) throws Exception {
        IWorkItem item = createEpic(epicConfiguration, plan);
        IWorkItem persistedItem = persistency.persist(item);
        Optional<String> releaseTitle = epicConfiguration.getReleaseTitle();
        if (releaseTitle.isPresent()) {
            IRelease release = GeneratorUtils.tryFindWithTitle(releaseTitle.get(), GeneratorUtils.getReleases(plan.getStreams())).get();
            persistency.setRelease(persistedItem.getId(), release.getId());
        }
        Optional<String> teamTitle = epicConfiguration.getTeamTitle();
        if (teamTitle.isPresent()) {
            ITeam team = GeneratorUtils.tryFindWithTitle(teamTitle.get(), plan.getTeams()).get();
            persistency.setTeam(persistedItem.getId(), team.getId());
        }
        // Unlike the structured epic, this one falls back to the first stream when no stream title
        // is configured.
        setStreamOfPersistedItem(plan, epicConfiguration, persistedItem, true);
        Set<IEstimateConfiguration> estimateConfigurations = epicConfiguration.getEstimateConfigurations();
        for (IEstimateConfiguration estimateConfiguration : estimateConfigurations) {
            estimatePersistency.persistEstimate(estimateConfiguration, persistedItem, plan);
        }
        // Returns only the epic's ID; persistEpic pairs it with the configured title.
        return persistedItem.getId();
    }

    private IWorkItem createEpic(IWorkItemConfiguration epicConfiguration, IPlan plan) throws PersistenceException {
        // Builds the epic in memory only; callers must pass it to persist to get an ID.
        RestWorkItem item = new RestWorkItem(null, null, null);
        item.setPlan(plan);
        String title = epicConfiguration.getTitle();
        item.setTitle(title);
        item.setType(WorkItems.Types.EPIC);
        item.setEarliestStart(epicConfiguration.getEarliestStart().orNull());
        return item;
    }
}

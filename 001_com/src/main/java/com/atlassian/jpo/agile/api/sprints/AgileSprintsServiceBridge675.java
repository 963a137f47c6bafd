/*
 * Adapts the plugin's AgileSprint model to the agile add-on's sprint, board and velocity services,
 * which are reached through handlers built from the OSGi BundleContext. Each public operation
 * builds an anonymous action: getServiceOutcome makes one service call and getResult maps the
 * returned value. The action is then given to a handler's forServiceAccessor or perform.
 * Operations that need a board first resolve the RapidView through the board service, so a failed
 * board lookup is reported before any sprint call is made. Private mappers convert between Sprint
 * and AgileSprint, matching states by enum name and holding dates as epoch milliseconds.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.PageRequests;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintQuery;
import com.atlassian.greenhopper.service.sprint.SprintService;
import com.atlassian.greenhopper.web.rapid.chart.VelocityChartModel;
import com.atlassian.greenhopper.web.rapid.chart.VelocityChartModelFactory;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("UnusedDeclaration")
@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintsServiceBridge675")
@SupportedVersions(minInclusive = "6.7.5")
public class AgileSprintsServiceBridge675 implements AgileSprintServiceBridge {
    /**
     * The sprint service name is shared by an outcome handler and a result handler, because
     * deleteSprint returns a ServiceResult while the other sprint calls return a ServiceOutcome.
     */
    private static final String AGILE_SPRINT_SERVICE_NAME = "com.atlassian.greenhopper.service.sprint.SprintService";
    private static final String AGILE_BOARD_SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    private static final String VELOCITY_CHART_MODEL_FACTORY_NAME = "velocityChartModelFactory";

    /**
     * Error key that getSprint turns into an empty answer instead of a failure.
     */
    public static final String SPRINT_NOT_FOUND_ERROR_KEY = "gh.sprint.error.not.found";

    private final BundleServiceServiceOutcomeHandler agileSprintServiceOutcomeHandler;
    private final BundleServiceServiceOutcomeHandler agileBoardServiceOutcomeHandler;
    private final BundleServiceServiceResultHandler agileSprintServiceResultHandler;
    /**
     * This handler gets a plugin key plus the factory's bean name, where the other handlers get
     * only a service class name.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler velocityChartModelFactoryOutcomeHandler;

    @Autowired
    public AgileSprintsServiceBridge675(BundleContext bundleContext) {
        agileSprintServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, AGILE_SPRINT_SERVICE_NAME);
        agileSprintServiceResultHandler = new BundleServiceServiceResultHandler(bundleContext, AGILE_SPRINT_SERVICE_NAME);
        agileBoardServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, AGILE_BOARD_SERVICE_NAME);
        velocityChartModelFactoryOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, "com.pyxis.greenhopper.jira", VELOCITY_CHART_MODEL_FACTORY_NAME);
    }

    /**
     * The board is resolved before the input is converted, so an unknown board fails first. The
     * Sprint carried by the outcome is then mapped back to an AgileSprint.
     */
    @Override
    public AgileSprint createSprint(final ApplicationUser applicationUser, final Long boardId, final AgileSprint agileSprintData, final Set<Issue> issues) throws AgileServiceOutcomeException, AgileNotAvailableException {
        final RapidView rapidView = getRapidView(applicationUser, boardId);
        // agileSprintToSprint returns Object, so the cast is needed for SprintService; the local
        // is final because the anonymous action captures it.
        final Sprint sprintData = (Sprint) agileSprintToSprint(agileSprintData);
        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, AgileSprint>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.createSprint(applicationUser, rapidView, sprintData, issues);
            }

            @Override
            public AgileSprint getResult(Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        });
    }

    @Override
    public void deleteSprint(final ApplicationUser applicationUser, final long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // Only the id is set, so the service receives a Sprint identified by id alone.
        final Sprint sprint = Sprint.builder().id(sprintId).build();
        // Deletion goes through the result handler because SprintService.deleteSprint returns a
        // ServiceResult; nothing is returned to the caller.
        agileSprintServiceResultHandler.perform(new BundleServiceServiceResultHandler.Action<SprintService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(SprintService sprintService) {
                return sprintService.deleteSprint(applicationUser, sprint, null);
            }
        });
    }

    @Override
    public Optional<AgileSprint> getSprint(final ApplicationUser applicationUser, final long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, Optional<AgileSprint>>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.getSprint(applicationUser, sprintId);
            }

            @Override
            public Optional<AgileSprint> getResult(Sprint sprint) {
                return Optional.of(sprintToAgileSprint(sprint));
            }

            // When hasSingleError matches SPRINT_NOT_FOUND_ERROR_KEY, the caller gets
            // Optional.absent(). Any other error outcome goes to the inherited handleErrors and
            // its exceptions.
            @Override
            public Optional<AgileSprint> handleErrors(ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException {
                if (hasSingleError(serviceOutcome, SPRINT_NOT_FOUND_ERROR_KEY)) {
                    return Optional.absent();
                }
                return super.handleErrors(serviceOutcome);
            }
        });
    }

    /**
     * The state set is converted by name inside the action. An AgileSprint.State with no
     * Sprint.State of the same name therefore throws IllegalArgumentException only when the action
     * runs.
     */
    @Override
    public List<AgileSprint> findSprints(final ApplicationUser applicationUser, final long boardId, final Set<AgileSprint.State> states) throws AgileServiceOutcomeException, AgileNotAvailableException {
        final RapidView rapidView = getRapidView(applicationUser, boardId);

        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Page<Sprint>, List<AgileSprint>>() {
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                PageRequest pageRequest = PageRequests.all();
                SprintQuery queryObject = SprintQuery.builder().states(transformSprintStates(states)).build();
                return sprintService.getSprints(applicationUser, rapidView, pageRequest, queryObject);
            }

            @Override
            public List<AgileSprint> getResult(Page<Sprint> sprints) {
                return transformSprints(sprints.getValues());
            }
        });
    }

    /**
     * Builds a map from sprint id to completed velocity out of the board's velocity chart model.
     * For example, entry 12 with completed 20.0 and entry 13 with completed 8.0 give {12=20.0,
     * 13=8.0}.
     */
    @Override
    public ImmutableMap<Long, Double> getSprintVelocities(final ApplicationUser applicationUser, final Long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        final RapidView rapidView = getRapidView(applicationUser, boardId);

        return velocityChartModelFactoryOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<VelocityChartModelFactory, ServiceOutcome, VelocityChartModel, ImmutableMap<Long, Double>>() {
            @Override
            public ServiceOutcome getServiceOutcome(VelocityChartModelFactory velocityChartModelFactory) {
                return velocityChartModelFactory.getVelocityChartModel(applicationUser, rapidView);
            }

            @Override
            public ImmutableMap<Long, Double> getResult(VelocityChartModel velocityChartModel) {
                // Entries are gathered in a HashMap and then copied, so the returned ImmutableMap
                // cannot be changed by the caller and does not share the chart model's map.
                Map<Long, Double> retVal = new HashMap<Long, Double>();
                for (Map.Entry<Long, VelocityChartModel.VelocityStatEntry> entry : velocityChartModel.velocityStatEntries.entrySet()) {
                    Long sprintId = entry.getKey();
                    Double velocity = entry.getValue().completed.getValue();
                    retVal.put(sprintId, velocity);
                }
                return ImmutableMap.copyOf(retVal);
            }
        });
    }

    /**
     * The whole AgileSprint is converted, so absent optional values reach updateSprint as null.
     * The Sprint from the outcome is mapped back rather than echoing the input.
     */
    @Override
    public AgileSprint updateSprint(final ApplicationUser applicationUser, final AgileSprint agileSprint) throws AgileServiceOutcomeException, AgileNotAvailableException {
        final Sprint sprint = (Sprint) agileSprintToSprint(agileSprint);

        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, AgileSprint>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.updateSprint(applicationUser, sprint);
            }

            @Override
            public AgileSprint getResult(Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        });
    }

    /**
     * Board lookup shared by the three board-scoped methods. getResult passes the RapidView
     * through unchanged, because that object is what the sprint and velocity calls need.
     */
    private RapidView getRapidView(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return agileBoardServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, RapidView>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService rapidViewService) {
                return rapidViewService.getRapidView(applicationUser, boardId);
            }

            @Override
            public RapidView getResult(RapidView rapidView) {
                return rapidView;
            }
        });
    }

    /**
     * Sets.newHashSet copies the lazy Iterables.transform view. Each state is therefore converted
     * once, and an unmatched name throws here rather than later when the query reads the set.
     */
    private Set transformSprintStates(Set<AgileSprint.State> agileStates) {
        return Sets.newHashSet(Iterables.transform(agileStates, new Function<AgileSprint.State, Sprint.State>() {
            @Override
            public Sprint.State apply(AgileSprint.State input) {
                return transformSprintState(input);
            }
        }));
    }

    /**
     * Lists.newArrayList copies the lazy view, so the mapping runs once and in input order; null
     * elements stay as null entries.
     */
    private List<AgileSprint> transformSprints(List sprints) {
        return Lists.newArrayList(Iterables.transform(sprints, new Function<Sprint, AgileSprint>() {
            @Override
            public AgileSprint apply(@Nullable final Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        }));
    }

    /**
     * Takes Object so it can map untyped service values, and null maps to null. The state is
     * matched by name and dates become epoch milliseconds.
     */
    private AgileSprint sprintToAgileSprint(@Nullable final Object sprintAsObject) {
        if (sprintAsObject == null) {
            return null;
        }

        Sprint sprint = (Sprint) sprintAsObject;

        return new DefaultAgileSprint.Builder()
                .id(sprint.getId())
                .title(sprint.getName())
                .agileBoardId(sprint.getRapidViewId())
                .state(transformSprintState(sprint.getState()))
                .sequence(sprint.getSequence())
                .startDate(dateTimeToLong(sprint.getStartDate()))
                .endDate(dateTimeToLong(sprint.getEndDate()))
                .completeDate(dateTimeToLong(sprint.getCompleteDate()))
                .build();
    }

    /**
     * Null stays null, so an unset date becomes absent in DefaultAgileSprint. A DateTime one
     * second after the epoch gives 1000.
     */
    private Long dateTimeToLong(@Nullable final DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTime.getMillis();
    }

    /**
     * Reverse of sprintToAgileSprint: absent optional values become null through orNull, and the
     * state is matched by name. Returns Object, so callers cast to Sprint.
     */
    private Object agileSprintToSprint(final AgileSprint agileSprint) {
        Sprint.State state = transformSprintState(agileSprint.getState());
        return Sprint.builder()
                .id(agileSprint.getId())
                .name(agileSprint.getTitle())
                .rapidViewId(agileSprint.getAgileBoardId())
                .state(state)
                .sequence(agileSprint.getSequence().orNull())
                .startDate(agileSprint.getStartDate().orNull())
                .endDate(agileSprint.getEndDate().orNull())
                .completeDate(agileSprint.getCompleteDate().orNull())
                .build();
    }

    /**
     * Matches by constant name via toString, so both enums must declare the same names. A null
     * state throws NullPointerException, and a name with no match throws IllegalArgumentException.
     */
    private AgileSprint.State transformSprintState(Object stateAsObject) {
        return AgileSprint.State.valueOf(stateAsObject.toString());
    }

    private Sprint.State transformSprintState(AgileSprint.State agileState) {
        return Sprint.State.valueOf(agileState.toString());
    }
}

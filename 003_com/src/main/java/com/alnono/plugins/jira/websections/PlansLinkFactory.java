/*
 * Builds the dropdown links for a user's recently used plans, newest first as stored in the user's
 * property set. getLinks reads the recent plan ids, loads every older-style plan the active user
 * may see through planPersistence, and asks the plan listing bridge only for the recent ids that
 * Portfolio2PlanIds recognises. It then walks the recent list in order and emits one link per id
 * found in the matching map, so ids that did not resolve are dropped silently. A failure inside
 * that work is logged and the links built so far are returned instead of an exception.
 */
package com.alnono.plugins.jira.websections;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.plugin.webfragment.SimpleLinkFactory;
import com.atlassian.jira.plugin.webfragment.descriptors.SimpleLinkFactoryModuleDescriptor;
import com.atlassian.jira.plugin.webfragment.model.SimpleLink;
import com.atlassian.jira.plugin.webfragment.model.SimpleLinkImpl;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.UserPropertyManager;
import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.sal.api.ApplicationProperties;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.opensymphony.module.propertyset.PropertySet;
import com.alnono.plugins.jira.utils.Portfolio2PlanIds;
import com.alnono.plugins.jira.utils.RecentPlans;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.users.UserExtension;
import com.alnono.roadmap.jpo2.api.Portfolio2Exception;
import com.alnono.roadmap.jpo2.api.plans.Plan;
import com.alnono.roadmap.jpo2.api.plans.PlanListingServiceBridge;
import com.alnono.roadmap.jpo2.api.plans.PlanListingServiceBridgeProxy;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.time.StopWatch;

/**
 * A dynamic link factory in JIRA representing a drop down menu item link.
 * <p>
 * This class should contain the listing of all Portfolio menu items, from
 * latest to oldest used.
 * </p>
 */

public class PlansLinkFactory implements SimpleLinkFactory {
	private static final Log LOGGER = Log.with(PlansLinkFactory.class);

	private final UserPropertyManager userPropertyManager;
	private final PortfolioPlanPersistence planPersistence;
	private final ApplicationProperties applicationProperties;
	private final UserExtension userExtension;
	/**
	 * Resolved on every call through get(), which can throw PluginNotAvailableException;
	 * createPortfolio2Plans catches that and treats it as no live plans.
	 */
	private final PlanListingServiceBridgeProxy planListingServiceBridgeProxy;

	public PlansLinkFactory(final UserPropertyManager userPropertyManager, final ApplicationProperties applicationProperties,
			final PortfolioPlanPersistence planPersistence,
			final UserExtension userExtension,
			final PlanListingServiceBridgeProxy planListingServiceBridgeProxy) {

		this.applicationProperties = applicationProperties;
		this.userPropertyManager = userPropertyManager;
		this.planPersistence = planPersistence;
		this.userExtension = userExtension;
		this.planListingServiceBridgeProxy = planListingServiceBridgeProxy;
	}

    /**
     * Nothing to set up: all collaborators arrive through the constructor.
     */
    @Override
    public void init(SimpleLinkFactoryModuleDescriptor simpleLinkFactoryModuleDescriptor) {
    }

    /**
     * With a null user there is no property set, so the recent list is empty and the result is an
     * empty list, although the visible older-style plans are still loaded. Elapsed time for the
     * whole call is logged at debug level.
     */
    @Override
	@Nonnull
	public List<SimpleLink> getLinks(final User user,
			final Map<String, Object> stringObjectMap) {

		StopWatch overallTimer = new StopWatch();
		overallTimer.start();

		final PropertySet propertySet = user != null ? userPropertyManager
				.getPropertySet(ApplicationUsers.from(user)) : null;
		// getting base URL from local property
		final String baseUrl = applicationProperties.getBaseUrl();

		final List<SimpleLink> retVal = Lists.newArrayList();

		try {
			// now get the recent items
			final List<String> recentPlans = propertySet != null ? RecentPlans
					.getPlans(propertySet)
					: Lists.<String> newArrayList();

			// 1 -- fetch regular plans
			// 2 -- fetch jpo plans
			// 3 -- iterate over recent items and only add the ones that are
			// available to the user

			final Map<String, IPlan> portfolio1Plans = retrieveVisiblePortfolio1Plans();
			// A failure in the live-plan lookup is not fatal: the empty map makes those ids skip
			// while older-style plans still get links.
			Map<String, Plan> portfolio2Plans = null;
			try {
				portfolio2Plans = createPortfolio2Plans(recentPlans);
			} catch (Exception e) {
				LOGGER.warnDebug(e, "Unable to retrieve live plans.");
				portfolio2Plans = Maps.newHashMap();
			}

			for (final String planId : recentPlans) {
				// Ids of the live kind are looked up only in portfolio2Plans, and continue keeps
				// them from falling through to the older-style map.
				if (Portfolio2PlanIds.is(planId)) {
					final Plan jpoPlan = portfolio2Plans.get(planId);
					if (jpoPlan != null) {
						retVal.add(createPortfolio2Link(jpoPlan, baseUrl));
					}
					continue;
				}

				final IPlan plan = portfolio1Plans.get(planId);
				if (plan != null) {
					retVal.add(createPortfolio1Link(plan, baseUrl));
				}
			}
		} catch (final Exception e) {
			LOGGER.error("Failed to create plan dropdown links.");
			LOGGER.exception(e, Log.LogLevel.ERROR);
		}

		overallTimer.stop();
		LOGGER.debug(String.format("overall time for getLinks method: %dms", overallTimer.getTime()));
		return retVal;
	}

    /**
     * Overload taking an ApplicationUser: converts it to a directory user and delegates, so both
     * entry points share one path.
     */
    @Nonnull
    public List<SimpleLink> getLinks(ApplicationUser user, Map<String, Object> stringObjectMap){
        return getLinks(ApplicationUsers.toDirectoryUser(user), stringObjectMap);
    }

	/**
	 * Link id is "plugins-jira-webitem-plan-" plus the plan id, label is the title or "Untitled
	 * plan" when it is null; for id 42 the URL is baseUrl +
	 * "/secure/PortfolioPlan.jspa?id=42#backlog".
	 */
	private static SimpleLinkImpl createPortfolio1Link(final IPlan plan,
			final String baseUrl) {
		return new SimpleLinkImpl(String.format("plugins-jira-webitem-plan-%s",
				plan.getId()), Objects.firstNonNull(plan.getTitle(),
				"Untitled plan"), null, null, null, String.format(
				"%s/secure/PortfolioPlan.jspa?id=%s#backlog", baseUrl,
				plan.getId()), null);
	}

	/**
	 * Uses the active user from userExtension, not the user passed to getLinks, and returns the
	 * plans keyed by the id strings that getLinks compares with recent ids.
	 */
	private Map<String, IPlan> retrieveVisiblePortfolio1Plans() throws Exception {
		StopWatch listPlansTimer = new StopWatch();
		listPlansTimer.start();

        Map<String, IPlan> plansWithPermission = planPersistence.listPlansWithPermission(userExtension.getActiveUserData());
		listPlansTimer.stop();

		LOGGER.debug(String.format("List plans with custom query: %dms", listPlansTimer.getTime()));

        return plansWithPermission;
	}

	/**
	 * Same id scheme as createPortfolio1Link, but getTitle returns an Optional, so the fallback
	 * label comes from or(); the URL points to PortfolioPlanView.jspa.
	 */
	private static SimpleLinkImpl createPortfolio2Link(final Plan jpo2Plan,
			final String baseUrl) {
		return new SimpleLinkImpl(String.format("plugins-jira-webitem-plan-%s",
				jpo2Plan.getId()), jpo2Plan.getTitle().or("Untitled plan"), null,
				null, null, String.format(
						"%s/secure/PortfolioPlanView.jspa?id=%s#backlog",
						baseUrl, jpo2Plan.getId()), null);
	}

	/**
	 * Filters the recent ids down to the live kind, converts them to Long, and makes one bridge
	 * call with the de-duplicated set.
	 */
	private Map<String, Plan> createPortfolio2Plans(final List<String> recentPlans) {
		final Iterable<String> jpo2PlanIdStrings = Iterables.filter(
				recentPlans, Portfolio2PlanIds.is());
		final Iterable<Long> jpoPlanIds = Iterables.transform(
				jpo2PlanIdStrings, Portfolio2PlanIds.from());

		// With no ids of this kind the bridge is not contacted at all.
		if (!Iterables.isEmpty(jpoPlanIds)) {
			try {
				PlanListingServiceBridge planListingServiceBridge = this.planListingServiceBridgeProxy.get();
				final List<Plan> plans = planListingServiceBridge.getPlans(Sets.newHashSet(jpoPlanIds));

                // Re-keys the returned plans by Portfolio2PlanIds.format of their id so getLinks
                // can look them up with the recent id strings. Guava's uniqueIndex throws
                // IllegalArgumentException on a repeated id; that escapes this method and getLinks
                // then falls back to an empty map.
                return Maps.newHashMap(Maps.uniqueIndex(plans,
						new Function<Plan, String>() {
							@Override
							public String apply(final Plan jpoPlan) {
								return Portfolio2PlanIds.format(jpoPlan
										.getId());
							}
						}));
			} catch (Portfolio2Exception e) {
				LOGGER.warnDebug(e, "Unable to retrieve live plans.");
				return Maps.newHashMap();
			} catch (PluginNotAvailableException e) {
				LOGGER.warnDebug(e, "Unable to retrieve live plans.");
				return Maps.newHashMap();
			}
		}

        return Maps.newHashMap();
	}
}

/*
 * Checks the OSGi registry for a PlanListingService. When one is registered, returns a bridge that
 * calls it through a bundle service accessor. Each listed plan is wrapped in an anonymous Plan
 * that forwards id and title, so callers see only this package's types. Any exception during the
 * listing call is wrapped in a Portfolio2Exception.
 */
package com.alnono.roadmap.jpo2.api.plans;

import com.alnono.roadmap.jpo2.api.Portfolio2Exception;
import com.atlassian.jpo.api.plans.PlanListingService;
import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.DefaultBundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reaches the plans of the newer planning plug-in through the {@link PlanListingService} it exports. The code names
 * no plug-in key for that plug-in, so it counts as available while that service is registered.
 */
@Component("com.alnono.roadmap.jpo2.api.plans.DefaultPlanListingServiceBridgeProxy")
public class DefaultPlanListingServiceBridgeProxy implements PlanListingServiceBridgeProxy {

    private final BundleContext bundleContext;

    @Autowired
    public DefaultPlanListingServiceBridgeProxy(final BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public PlanListingServiceBridge get() throws PluginNotAvailableException {
        // Only the presence of a reference is checked, once per get() call. The reference itself
        // is not kept, and the returned bridge does not repeat the check.
        if (bundleContext.getServiceReference(PlanListingService.class.getName()) == null) {
            throw new PluginNotAvailableException();
        }
        // The accessor is created once per get() and captured by the returned bridge. Every
        // getPlans call on that bridge goes through it.
        final BundleServiceAccessor<PlanListingService> service =
                DefaultBundleServiceAccessor.createServiceAccessor(bundleContext, PlanListingService.class);
        return new PlanListingServiceBridge() {
            @Override
            public List<Plan> getPlans(final Set<Long> planIds) throws Portfolio2Exception {
                try {
                    return service.perform(new ServiceCallback<PlanListingService, List<Plan>>() {
                        @Override
                        public List<Plan> perform(final PlanListingService plans) throws Exception {
                            final List<Plan> listed = Lists.newArrayList();
                            for (final com.atlassian.jpo.api.plans.Plan plan : plans.getPlans(planIds)) {
                                // The wrapper reads id and title from the captured plan on each
                                // call instead of copying them into fields.
                                listed.add(new Plan() {
                                    @Override
                                    public long getId() {
                                        return plan.getId();
                                    }

                                    @Override
                                    public Optional<String> getTitle() {
                                        return plan.getTitle();
                                    }
                                });
                            }
                            return listed;
                        }
                    });
                } catch (Exception e) {
                    // Catching Exception covers both the Exception the callback declares and
                    // failures raised by the accessor itself; the cause is kept.
                    throw new Portfolio2Exception("Unable to list the plans of the newer planning plug-in.", e);
                }
            }
        };
    }
}

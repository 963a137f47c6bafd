/*
 * Reads how an Agile board measures estimates and maps the result to an EstimateStatistics.
 * getEstimateStatistics builds a board model holding only the board id, then hands an action to a
 * service outcome handler tied to the Agile bundle's estimate statistic bean. The action calls the
 * strict estimate statistic lookup and then converts the returned StatisticsField into a
 * statistics type plus an optional field id.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.model.rapid.StatisticsField;
import com.atlassian.greenhopper.model.rapid.StatisticsFieldConfig;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rapid.view.statistics.EstimateStatisticService;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Agile 6.7.5+ retrieve the Estimate Statistics
 *
 */
@Component("com.atlassian.jpo.agile.api.estimatestatistics.EstimateStatisticsServiceBridge675")
@SupportedVersions(minInclusive = "6.7.5") /* Agile */
public class EstimateStatisticsServiceBridge675 implements EstimateStatisticsServiceBridge {
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public EstimateStatisticsServiceBridge675(BundleContext bundleContext) {
        // The handler is built once per bridge and addresses the service by bundle key and bean
        // name rather than by a service interface.
        serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext,
                "com.pyxis.greenhopper.jira", "estimateStatisticServiceImpl");
    }

    @Override
    public EstimateStatistics getEstimateStatistics(final long boardId) throws
            AgileNotAvailableException, AgileServiceOutcomeException
    {
        // Only the id is set on the board, so the service receives no other board data.
        final RapidView.RapidViewBuilder builder = new RapidView.RapidViewBuilder();
        final RapidView rapidView = builder.id(boardId).build();

        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<EstimateStatisticService, ServiceOutcome, StatisticsField, EstimateStatistics>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final EstimateStatisticService estimateStatisticService)
            {
                // The outcome is returned as is; getResult receives a StatisticsField, so
                // unpacking this outcome is left to the handler.
                return estimateStatisticService.getEstimateStatisticStrict(rapidView);
            }

            @Override
            public EstimateStatistics getResult(final StatisticsField statisticsField)
            {
                final StatisticsFieldConfig statisticsFieldConfig = statisticsField.getConfig();
                final StatisticsFieldConfig.Type statisticsFieldConfigType = statisticsFieldConfig.getType();
                // NONE yields None, and JIRA_FIELD yields Field with the configured field id, so a
                // board that estimates on a custom field gets Field plus that field's id. Every
                // other type, including constants added later, falls through to IssueCount with no
                // field id.
                switch (statisticsFieldConfigType)
                {
                    case NONE:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.None, Optional.<String>absent());
                    case JIRA_FIELD:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.Field, Optional.of(statisticsFieldConfig.getFieldId()));
                    default:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.IssueCount, Optional.<String>absent());
                }
            }
        });
    }
}

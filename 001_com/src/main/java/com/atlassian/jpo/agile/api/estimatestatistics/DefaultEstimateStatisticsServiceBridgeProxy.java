/*
 * Publishes the estimate statistics bridge as an OSGi service through a Spring component built on
 * AgileVersionAwareSpringProxy, typed to EstimateStatisticsServiceBridge.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version-aware proxy to retrieve the Estimate Statistics
 */
@Component("com.atlassian.jpo.agile.api.estimatestatistics.DefaultEstimateStatisticsServiceBridgeProxy")
@ExportAsService
public class DefaultEstimateStatisticsServiceBridgeProxy extends AgileVersionAwareSpringProxy<EstimateStatisticsServiceBridge> implements EstimateStatisticsServiceBridgeProxy {
    @Autowired
    protected DefaultEstimateStatisticsServiceBridgeProxy(PluginAccessor pluginAccessor, List<EstimateStatisticsServiceBridge> beans) {
        super(pluginAccessor, beans, EstimateStatisticsServiceBridge.class);
    }
}

/*
 * Provider that makes each calculation run in-process. create builds a LocalCalculationProcess
 * from the plan, the id and the vitality handler, passing the feature extension in as the
 * process's feature settings. getMode reports Local, which Calculation puts into its analytics
 * events.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.utils.meta.MetaDataUtils;

public class PluginCalculationProcessProvider
    implements CalculationProcessProvider<FullContentSchedulingPlan>
{

    private final FeatureExtension features;

    private final MetaDataUtils metaDataUtils;

    private final ActiveObjectsUtilities activeObjectsUtilities;

    public PluginCalculationProcessProvider(FeatureExtension features,
        MetaDataUtils metaDataUtils,
        ActiveObjectsUtilities activeObjectsUtilities)
    {
        this.features = features;
        this.metaDataUtils = metaDataUtils;
        this.activeObjectsUtilities = activeObjectsUtilities;
    }

    @Override
    public CalculationProcess create(FullContentSchedulingPlan schedulingPlan,
        String calculationId,
        CalculationVitalityHandler vitalityHandler)
    {
        return new LocalCalculationProcess(schedulingPlan, calculationId, features, vitalityHandler);
    }

    @Override
    public CalculationMode getMode()
    {
        // Calculation converts this mode to a string for the started, finished and cancelled
        // analytics events.
        return CalculationMode.Local;
    }

}

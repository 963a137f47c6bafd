/*
 * Bundles the per-plan settings that the plan-to-Jira sync reads: the plan configuration itself,
 * the sync configuration derived from it, the planning unit and the working hours per day. The
 * constructor is private and every field is final, so instances come only from create and never
 * change after it.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;

class PlanInformation
{
    private final IPlanConfiguration planConfiguration;
    private final PortfolioToJiraSyncConfiguration syncConfiguration;
    private final PlanningUnit planningUnit;
    /**
     * Working hours in one day, taken from the plan or the default applied in create.
     */
    private final double hoursPerDay;

    private PlanInformation(IPlanConfiguration planConfiguration, PortfolioToJiraSyncConfiguration syncConfiguration, PlanningUnit planningUnit, double hoursPerDay)
    {
        this.planConfiguration = planConfiguration;
        this.syncConfiguration = syncConfiguration;
        this.planningUnit = planningUnit;
        this.hoursPerDay = hoursPerDay;
    }

    public IPlanConfiguration getPlanConfiguration()
    {
        return planConfiguration;
    }

    public PortfolioToJiraSyncConfiguration getSyncConfiguration()
    {
        return syncConfiguration;
    }

    public PlanningUnit getPlanningUnit()
    {
        return planningUnit;
    }

    public double getHoursPerDay()
    {
        return hoursPerDay;
    }

    /**
     * Derives the sync configuration and planning unit from the plan configuration; a null
     * hours-per-day value becomes 8.0, so a plan with no value set reports 8.0 from
     * getHoursPerDay.
     */
    public static PlanInformation create(IPlanConfiguration planConfiguration)
    {
        PortfolioToJiraSyncConfiguration syncConfiguration = PortfolioToJiraSyncConfiguration.fromPlanConfiguration(planConfiguration);
        PlanningUnit planningUnit = PlanningUnit.from(planConfiguration.getPlanningUnit());
        final double hoursPerDay = Objects.firstNonNull(planConfiguration.getHoursPerDay(), 8.0);

        return new PlanInformation(planConfiguration, syncConfiguration, planningUnit, hoursPerDay);
    }
}

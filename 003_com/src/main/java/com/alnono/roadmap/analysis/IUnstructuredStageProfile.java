package com.alnono.roadmap.analysis;

/**
 * How the work of one stage of an item becomes eligible and gets done over time.
 */
interface IUnstructuredStageProfile {

    /**
     * Per step, the work that is eligible but not yet done; amounts below the minimum load are
     * too small to wait for a team and count as 0. Each call gives a new function.
     */
    IBoundedDiscreteStepFunction getOpenEligibleWork();
}

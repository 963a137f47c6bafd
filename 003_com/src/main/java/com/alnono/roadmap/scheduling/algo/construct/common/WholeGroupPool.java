package com.alnono.roadmap.scheduling.algo.construct.common;

/**
 * A pool of all resources of a mutable group.
 */
public class WholeGroupPool extends SubsetSelectionPool {
    public WholeGroupPool(IMutableResourceGroup group) {
        super(group, group.getMutableResources());
    }
}

/*
 * Subtracts cumulative done work from cumulative eligible work step by step and drops amounts
 * below the minimum load. The fields are never changed after construction.
 */
package com.alnono.roadmap.analysis;

import javax.annotation.concurrent.Immutable;

@Immutable
class UnstructuredStageProfile implements IUnstructuredStageProfile {

    private final IBoundedDiscreteStepFunction done;
    private final IBoundedDiscreteStepFunction eligible;
    private final float minLoad;

    UnstructuredStageProfile(IBoundedDiscreteStepFunction done, IBoundedDiscreteStepFunction eligible, float minLoad) {
        this.done = done;
        this.eligible = eligible;
        this.minLoad = minLoad;
    }

    @Override
    public IBoundedDiscreteStepFunction getOpenEligibleWork() {
        // Both functions run to the item schedule's end, so they share one bound.
        int bound = Math.min(done.getBound(), eligible.getBound());
        IBoundedDiscreteStepFunction open = new BoundDiscreteStepFunction(bound);
        for (int x = 0; x <= bound; x++) {
            float openAmount = eligible.getAt(x).get() - done.getAt(x).get();
            // With eligible 5 and done 3 the open amount is 2. It is kept when minLoad is 2 and
            // left unset when minLoad is 3. The > 0 test still drops zero or negative amounts when
            // minLoad is 0 or less.
            if (openAmount >= minLoad && openAmount > 0) {
                open.setAt(x, openAmount);
            }
        }
        return open;
    }
}

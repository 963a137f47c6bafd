/*
 * Declares a stage work package that also carries an id, an assignment restriction and a release
 * time.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.util.IIdentifiable;

public interface IStageTask extends IIdentifiable, IProcessingStageWorkPackage {
    AssignmentRestriction getAssignmentRestriction();

    int getReleaseTime();
}

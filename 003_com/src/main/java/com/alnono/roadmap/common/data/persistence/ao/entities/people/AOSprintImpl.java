/*
 * Implementation class for AOSprint's ignored id method; it adds nothing beyond what
 * AOIdentifiableImpl gives the wrapped row.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;

public class AOSprintImpl extends AOIdentifiableImpl<ISprint> {

    public AOSprintImpl(AOSprint sprint) {
        super(sprint);
    }
}

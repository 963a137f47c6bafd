package com.alnono.roadmap.common.data.persistence.ao.entities.doorstop;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * A single row whose only use is to hand out the EntityManager behind it.
 */
public interface AODoorStop extends AOIdentifiable {
}

package com.alnono.roadmap.common.data.persistence.ao.entities.ntom;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;

/**
 * A team that may work on the items of a stream; a stream without such rows takes any team.
 */
public interface AOStreamToTeam extends AOIdentifiable {

    AOStream getAOStream();

    void setAOStream(AOStream stream);

    AOTeam getAOTeam();

    void setAOTeam(AOTeam team);
}

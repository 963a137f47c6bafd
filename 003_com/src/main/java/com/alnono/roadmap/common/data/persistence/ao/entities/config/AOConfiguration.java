package com.alnono.roadmap.common.data.persistence.ao.entities.config;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * The plug-in's own settings: one row, written when the plug-in first starts.
 */
public interface AOConfiguration extends AOIdentifiable {

    Integer getInitState();

    void setInitState(Integer initState);
}

/*
 * Sorts sprints by start date and breaks ties by end date. Both dates must be set on every sprint,
 * since compareTo is called on them directly.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.alnono.roadmap.common.data.entities.people.ISprint;

import java.util.Comparator;

/**
 * Orders sprints by start date, then by end date.
 */
class SprintComparator implements Comparator<ISprint> {

    @Override
    public int compare(ISprint first, ISprint second) {
        int byStart = first.getStartDate().compareTo(second.getStartDate());
        return byStart != 0 ? byStart : first.getEndDate().compareTo(second.getEndDate());
    }
}

/*
 * A team's planning mode, Scrum or Kanban, read through SchedulingTeam.
 */
package com.alnono.roadmap.common.data.entities.people;

public enum PlanningMode {
    Scrum, Kanban
}

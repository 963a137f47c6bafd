/*
 * Maps the resource table, which links one person to one team with a weekly hours value.
 */
package com.atlassian.jpo.common.schema.tables;

import com.atlassian.jpo.common.schema.JpoAoEntity;

import net.java.ao.schema.Table;

@Table("resource")
public interface ResourceSchema extends JpoAoEntity {

    PersonSchema getPerson();

    TeamSchema getTeam();

    double getWeeklyHours();
}

/*
 * Maps the team table, with title and avatar URL capped at 255 characters, a shareable flag, and
 * the resource rows that refer to the team.
 */
package com.atlassian.jpo.common.schema.tables;

import com.atlassian.jpo.common.schema.JpoAoEntity;

import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("team")
public interface TeamSchema extends JpoAoEntity {

    @StringLength(255)
    String getTitle();

    @StringLength(255)
    String getAvatarUrl();

    boolean isShareable();

    @OneToMany
    ResourceSchema[] getResouces();
}

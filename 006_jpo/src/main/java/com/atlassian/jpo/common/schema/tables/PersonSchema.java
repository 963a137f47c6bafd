/*
 * Maps the person table through Active Objects, with title, user id and avatar URL columns capped
 * at 255 characters plus the resource rows that point back at a person.
 */
package com.atlassian.jpo.common.schema.tables;

import com.atlassian.jpo.common.schema.JpoAoEntity;

import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("person")
public interface PersonSchema extends JpoAoEntity {

    @StringLength(255)
    String getTitle();

    @StringLength(255)
    String getJiraUserId();

    @StringLength(255)
    String getAvatarUrl();

    @OneToMany
    ResourceSchema[] getResources();
}

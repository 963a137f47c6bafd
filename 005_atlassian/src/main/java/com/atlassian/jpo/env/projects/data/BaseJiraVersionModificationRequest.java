/*
 * Holds the four editable version fields shared by create and update requests, each wrapped in a
 * ValueField. Subclasses add the target id. The constructor is package-private, so every subclass
 * must live in this package.
 */
package com.atlassian.jpo.env.projects.data;

import com.atlassian.jpo.common.ValueField;

public abstract class BaseJiraVersionModificationRequest {

    private final ValueField<String> title;
    private final ValueField<String> description;
    private final ValueField<Long> startDate;
    private final ValueField<Long> endDate;

    /**
     * Stores the fields as given, without checks; a null ValueField stays null, which the create
     * builder produces when one of its setters is never called.
     */
    BaseJiraVersionModificationRequest(final ValueField<String> title,
                                       final ValueField<String> description,
                                       final ValueField<Long> startDate,
                                       final ValueField<Long> endDate) {
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public ValueField<String> getTitle() {
        return title;
    }

    public ValueField<String> getDescription() {
        return description;
    }

    public ValueField<Long> getStartDate() {
        return startDate;
    }

    public ValueField<Long> getEndDate() {
        return endDate;
    }
}

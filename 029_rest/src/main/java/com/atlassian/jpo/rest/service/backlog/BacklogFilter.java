/*
 * Carries the optional free-text part of a backlog request, and only the text field is marked for
 * Gson.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

class BacklogFilter implements JpoRestEntity {

    @Expose private String text;

    BacklogFilter(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

/*
 * Holds the plan id and optional text filter of a backlog request, and turns that filter into the
 * WorkItemFilter used to select work items.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.workitem.filter.DefaultWorkItemFilter;
import com.atlassian.jpo.workitem.filter.WorkItemFilter;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

class BacklogRestRequest implements JpoRestEntity {

    @Expose
    private long planId;

    @Expose
    private BacklogFilter filter;

    BacklogRestRequest(final long planId, final BacklogFilter filter) {
        this.planId = planId;
        this.filter = filter;
    }

    public long getPlanId() {
        return planId;
    }

    public WorkItemFilter getWorkItemFilter() {
        // A missing filter object and a filter whose text is null both reach DefaultWorkItemFilter
        // as an absent Optional, so neither case throws here.
        Optional<String> textFilter = Optional.absent();
        if (filter != null) {
            textFilter = Optional.fromNullable(filter.getText());
        }

        return new DefaultWorkItemFilter(textFilter);
    }
}

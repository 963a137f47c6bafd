/*
 * A resource description plus its own id; the builder passes the person id and weekly hours up to
 * the description and data bases, and build yields the finished value.
 */
package com.atlassian.jpo.resource.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.resource.Resource;

/**
 * Default implementation of {@link com.atlassian.rm.teams.api.resource.Resource}
 */
public class DefaultResource extends DefaultResourceDescription implements Resource {

    private final long id;

    /**
     * Protected so construction goes through the builders here or in subclasses; the weekly-hours
     * check runs in the superclass chain before the id is set.
     */
    protected DefaultResource(AbstractBuilder builder) throws DataValidationException {
        super(builder);
        this.id = builder.id;
    }

    @Override
    public long getId() {
        return id;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultResourceDescription.AbstractBuilder<T> {
        protected final long id;

        public AbstractBuilder(long id, long personId) {
            super(personId);
            this.id = id;
        }

        @Override
        public DefaultResource build() throws DataValidationException {
            return new DefaultResource(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder> {

        public Builder(long id, long personId) {
            super(id, personId);
        }
    }
}

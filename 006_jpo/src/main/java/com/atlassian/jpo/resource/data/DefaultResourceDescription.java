/*
 * Describes a resource before it has an id: the person it refers to plus optional weekly hours
 * from the base. DefaultResource's builder extends this builder, adds the id, and overrides build
 * to return the fuller type.
 */
package com.atlassian.jpo.resource.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.resource.ResourceDescription;

/**
 * Default implementation of {@link com.atlassian.rm.teams.api.resource.ResourceDescription}.
 */
public class DefaultResourceDescription extends DefaultResourceData implements ResourceDescription {

    private final long personId;

    /**
     * CTOR
     *
     * @param builder
     * @throws DataValidationException
     */
    public DefaultResourceDescription(AbstractBuilder builder) throws DataValidationException {
        super(builder);
        this.personId = builder.personId;
    }

    @Override
    public long getPersonId() {
        return personId;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultResourceData.AbstractBuilder<T> {

        protected final long personId;

        /**
         * The person id is fixed when the builder is created and has no setter, unlike weekly
         * hours, which start absent.
         */
        public AbstractBuilder(long personId) {
            this.personId = personId;
        }

        public DefaultResourceDescription build() throws DataValidationException {
            return new DefaultResourceDescription(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder> {

        public Builder(long personId) {
            super(personId);
        }
    }
}

/*
 * A resource value carrying its id and the full Person rather than only a person id, built through
 * a builder that also takes weekly hours from the shared resource-data base. Both the weekly hours
 * and the person go through Validation.notNull when build runs.
 */
package com.atlassian.jpo.resource.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.resource.DeepResource;

/**
 * Default Deep Resource
 */
public final class DefaultDeepResource extends DefaultResourceData implements DeepResource {

    private final long id;
    private final Person person;

    private DefaultDeepResource(AbstractBuilder builder) throws DataValidationException {
        super(builder);
        this.id = builder.id;
        // The person is checked only here, at build time; the builder constructor takes a null
        // person without complaint.
        this.person = Validation.notNull(builder.person);
    }

    public long getId() {
        return id;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * Self-typed so that setWeeklyHours, inherited from the base builder, returns this builder
     * type and chains straight into build.
     */
    public abstract static class AbstractBuilder<T extends AbstractBuilder<T>> extends DefaultResourceData.AbstractBuilder<T> {
        protected final long id;
        protected final Person person;

        public AbstractBuilder(long id, Person person) {
            this.id = id;
            this.person = person;
        }

        public DefaultDeepResource build() throws DataValidationException {
            return new DefaultDeepResource(this);
        }
    }

    public static class Builder extends AbstractBuilder<Builder> {

        public Builder(long id, Person person) {
            super(id, person);
        }
    }
}

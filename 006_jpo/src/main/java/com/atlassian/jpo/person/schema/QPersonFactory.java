/*
 * Spring component that creates QPerson table models for a given alias, all sharing one injected
 * mediator factory.
 */
package com.atlassian.jpo.person.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.QEntityFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.person.schema.QPersonFactory")
public class QPersonFactory implements QEntityFactory<QPerson> {

    private final ActiveObjectsMediatorFactory mediatorFactory;

    @Autowired
    public QPersonFactory(final ActiveObjectsMediatorFactory mediatorFactory) {
        this.mediatorFactory = mediatorFactory;
    }

    /**
     * Builds a new QPerson on every call; any exception thrown during construction is rethrown as
     * a RuntimeException with the cause attached.
     */
    @Override
    public QPerson table(final String alias) {
        try {
            return new QPerson(mediatorFactory, alias);
        } catch (Exception ex) {
            throw new RuntimeException("Unable to instantiate QResource schema.", ex);
        }
    }
}

/*
 * Spring component that creates QResource instances for a given alias, all sharing one injected
 * mediator factory.
 */
package com.atlassian.jpo.resource.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.CascadingQEntityFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.resource.schema.QResourceFactory")
public class QResourceFactory implements CascadingQEntityFactory<QResource> {

    private final ActiveObjectsMediatorFactory mediatorFactory;

    @Autowired
    public QResourceFactory(ActiveObjectsMediatorFactory mediatorFactory) {
        this.mediatorFactory = mediatorFactory;
    }

    @Override
    public QResource table(String alias) {
        try {
            return new QResource(mediatorFactory, alias);
        } catch (Exception ex) {
            // QResource's constructor declares NoSuchMethodException, which table cannot declare,
            // so it is wrapped unchecked; the broad catch wraps any other construction failure
            // too.
            throw new RuntimeException("Unable to instantiate QResource schema.", ex);
        }
    }
}

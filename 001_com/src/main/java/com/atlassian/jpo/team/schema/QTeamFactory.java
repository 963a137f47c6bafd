/*
 * Spring component that builds a new QTeam path for each requested alias, using the injected
 * mediator factory, and turns the checked construction failure into an unchecked exception so
 * callers need no throws clause.
 */
package com.atlassian.jpo.team.schema;

import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.QEntityFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Component ("QTeamFactory")
public class QTeamFactory implements QEntityFactory<QTeam>
{

    private final ActiveObjectsMediatorFactory mediatorFactory;

    @Autowired
    public QTeamFactory(final ActiveObjectsMediatorFactory mediatorFactory)
    {
        this.mediatorFactory = mediatorFactory;
    }

    @Override
    public QTeam table(final String alias)
    {
        try
        {
            return new QTeam(mediatorFactory, alias);
        }
        catch (Exception ex)
        {
            // Catching Exception wraps runtime failures too, and the cause is kept.
            throw new RuntimeException("Unable to instantiate QTeam schema.", ex);
        }
    }
}

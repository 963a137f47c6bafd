/*
 * Serves agile boards from an in-memory map that the constructor fills once with two scrum boards:
 * id 0 named Foo, which uses story points, and id 1 named Bar, which does not. Lookup by id reads
 * that map, and listing copies all of its values. The two lookups without permission checks ignore
 * the map and report nothing.
 */
package com.atlassian.jpo.env.boards;

import com.atlassian.rm.common.env.EnvironmentServiceException;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.boards.DevAgileBoardService")
public class DevAgileBoardService implements EnvironmentAgileBoardService
{
    // Keyed by board id, and each key equals the getId of the board stored under it; nothing
    // changes the map after construction.
    private final Map<Long, AgileBoard> devBoards;

    DevAgileBoardService()
    {
        this.devBoards = Maps.newHashMap();
        devBoards.put(0L, new AgileBoard()
        {
            @Override
            public long getId()
            {
                return 0L;
            }

            @Override
            public String getName()
            {
                return "Foo";
            }

            @Override
            public Type getType()
            {
                return Type.SCRUM;
            }

            @Override
            public boolean isUsingStoryPoints()
            {
                return true;
            }
        });
        devBoards.put(1L, new AgileBoard()
        {
            @Override
            public long getId()
            {
                return 1L;
            }

            @Override
            public String getName()
            {
                return "Bar";
            }

            @Override
            public Type getType()
            {
                return Type.SCRUM;
            }

            @Override
            public boolean isUsingStoryPoints()
            {
                return false;
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(Long boardId) throws EnvironmentServiceException
    {
        // An id that is not in the map, such as 2 or null, gives absent rather than an exception,
        // because HashMap.get accepts a null key.
        return Optional.fromNullable(devBoards.get(boardId));
    }

    @Override
    public Optional<AgileBoard> getAgileBoardWithoutPermissionCheck(Long boardId) throws EnvironmentServiceException
    {
        // Returns absent even for ids 0 and 1, which getAgileBoard finds.
        return Optional.absent();
    }

    @Override
    public List<AgileBoard> getAgileBoards(String query) throws EnvironmentServiceException
    {
        // The query is never read, so any text returns both boards; each call builds a new list,
        // so callers can change it without touching the map.
        return Lists.newArrayList(devBoards.values());
    }

    @Override
    public Optional<Long> getAgileBoardFilterWithoutPermissionCheck(long boardId) throws EnvironmentServiceException
    {
        return Optional.absent();
    }
}

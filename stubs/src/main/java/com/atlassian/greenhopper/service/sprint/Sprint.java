// Stand-in for the agile add-on's sprint: an immutable value made by its builder.
package com.atlassian.greenhopper.service.sprint;

public class Sprint
{
    public enum State
    {
        FUTURE, ACTIVE, CLOSED
    }

    /**
     * Only id and state here; the add-on's sprint also has a name, dates and a board.
     */
    private final Long id;
    private final State state;

    private Sprint(Builder builder)
    {
        this.id = builder.id;
        this.state = builder.state;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public Long getId()
    {
        return id;
    }

    public State getState()
    {
        return state;
    }

    public static class Builder
    {
        private Long id;
        private State state;

        public Builder id(Long id)
        {
            this.id = id;
            return this;
        }

        public Builder state(State state)
        {
            this.state = state;
            return this;
        }

        public Sprint build()
        {
            return new Sprint(this);
        }
    }
}

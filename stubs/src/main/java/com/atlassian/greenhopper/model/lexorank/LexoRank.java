// Stand-in for the agile add-on's rank value: a string whose order is the order of the ranked items.
package com.atlassian.greenhopper.model.lexorank;

public class LexoRank
{
    private final String value;

    public LexoRank(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}

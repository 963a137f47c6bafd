/*
 * Holds an issue data source's value and type, and converts any issue data source description into
 * the stored issue source form.
 */
package com.atlassian.jpo.issuesource.data;

public class DefaultIssueDataSourceDescription implements IssueDataSourceDescription
{
    private final String value;
    private final IssueDataSourceType type;

    /**
     * No null checks here; DefaultIssueDataSource.create validates its arguments before reaching
     * this constructor.
     */
    public DefaultIssueDataSourceDescription(final String value, final IssueDataSourceType type)
    {
        this.value = value;
        this.type = type;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public IssueDataSourceType getType()
    {
        return type;
    }

    /**
     * The same source as an issue source, the form it is stored in.
     */
    public static IssueSourceDescription toIssueSource(final IssueDataSourceDescription source)
    {
        // The type is mapped by enum name, so a data source type with no issue source constant of
        // the same name makes valueOf throw IllegalArgumentException.
        return new DefaultIssueSourceDescription(source.getValue(), source.getType().toIssueSourceType());
    }
}

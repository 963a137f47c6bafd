package com.atlassian.jpo.scenario.common;

/**
 * Item keys of scenario items: the host id of a host issue or version, or "s" and the row id for
 * an item made in the plan.
 */
public final class ScenarioItemKey
{
    private static final String PLAN_ITEM = "s";

    private ScenarioItemKey()
    {
    }

    public static String of(final Long hostId, final long rowId)
    {
        return hostId != null ? String.valueOf(hostId) : PLAN_ITEM + rowId;
    }

    public static boolean isPlanItem(final String key)
    {
        return key.startsWith(PLAN_ITEM);
    }

    /**
     * The row id of a plan item key, or the host id of a host item key.
     */
    public static long id(final String key) throws ScenarioItemKeyTransformationException
    {
        try
        {
            return Long.parseLong(isPlanItem(key) ? key.substring(PLAN_ITEM.length()) : key);
        }
        catch (NumberFormatException e)
        {
            throw new ScenarioItemKeyTransformationException("invalid item key: " + key);
        }
    }
}

// Stand-in for the host date formatter: formats with the host's date pattern setting (the host's default "dd/MMM/yy" when unset).
package com.atlassian.jira.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormatter
{
    private final String pattern;

    public DateTimeFormatter(final String pattern)
    {
        this.pattern = pattern != null ? pattern : "dd/MMM/yy";
    }

    public String format(final Date date)
    {
        return new SimpleDateFormat(pattern).format(date);
    }
}

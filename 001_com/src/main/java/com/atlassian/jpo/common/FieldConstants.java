/*
 * Length limits for text fields: title, Jira id and URL allow 255 characters, and description uses
 * -1.
 */
package com.atlassian.jpo.common;

public class FieldConstants
{

    public static final int LENGTH_FIELD_TITLE = 255;

    public static final int LENGTH_FIELD_JIRAID = 255;

    public static final int LENGTH_FIELD_DESCRIPTION = -1;

    public static final int LENGTH_FIELD_URL = 255;

}

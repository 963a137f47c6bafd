package com.atlassian.jpo.legacy.pkqdsl;

import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLTemplates;

/**
 * Creates querydsl configurations. The implementing class
 * contains the various helpers to ensure 'compatibility' between the slightly different flavours of SQL
 */
public interface DialectConfiguration extends DialectProvider
{
    /**
     * Enhances a SQLTemplate with features that are different between the dialects this driver tries to support
     * @param sqlTemplateBuilder Builder used to configure a SQLTemplate
     * @return The builder passed in is returned
     */
    SQLTemplates.Builder enrich(SQLTemplates.Builder sqlTemplateBuilder);
    /**
     * Enhances a Configuration with properties that are different between the dialects this driver tries to support
     * @return The configuration passed in is returned
     */
    Configuration enrich(Configuration configuration);
}

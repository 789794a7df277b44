/*
 * Declares read access to a tree of named configurations, in which each config holds params and
 * child configs. The typed getters turn a param's text into int, long, double, float, boolean or
 * Locale. Each has a form with a def value of the same type; contains reports whether a param of
 * that name is present.
 */
package com.huawei.bsp.config;

import java.util.Collection;
import java.util.Locale;

/**
 * A named configuration holding params and child configs. Lookups by name ignore case.
 */
public interface Config
{
    Collection<Config> getConfigs();

    Collection<Param> getParams();

    String getName();

    /**
     * Looks up a child config by its name.
     */
    Config getConfig( String configName );

    String getString( String paramName );

    String getString( String paramName, String def );

    int getInt( String paramName );

    int getInt( String paramName, int def );

    long getLong( String paramName );

    long getLong( String paramName, long def );

    double getDouble( String paramName );

    double getDouble( String paramName, double def );

    float getFloat( String paramName );

    float getFloat( String paramName, float def );

    boolean getBoolean( String paramName );

    boolean getBoolean( String paramName, boolean def );

    boolean contains( String paramName );

    Locale getLocale( String paramName );

    Locale getLocale( String paramName, Locale def );
}

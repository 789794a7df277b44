package com.huawei.bsp.config.support;

import com.huawei.bsp.config.Config;
import com.huawei.bsp.config.Param;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XML-bound config implementation
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlRootElement( name = "config" )
public class ConfigSupport implements Config
{
    /**
     * Config name
     */
    @XmlAttribute
    private String name;

    /**
     * Child configs
     */
    @XmlElement( name = "config" )
    private List<ConfigSupport> configs;

    /**
     * Configuration items
     */
    @XmlElement( name = "param" )
    private List<Param> params;

    /**
     * get config
     *
     * @return config
     */
    @Override
    public Collection<Config> getConfigs()
    {
        // Returns a fresh copy, so callers can change the result without changing this config; an
        // absent list gives an empty, immutable collection.
        if ( configs == null )
        {
            return Collections.emptyList();
        }
        return new ArrayList<Config>( configs );
    }

    /**
     * get params
     *
     * @return params
     */
    @Override
    public Collection<Param> getParams()
    {
        // Same contract as getConfigs: a copy, or an immutable empty list when no params were
        // bound.
        if ( params == null )
        {
            return Collections.emptyList();
        }
        return new ArrayList<Param>( params );
    }

    /**
     * get config name
     *
     * @return config name
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * get a child config by its name
     *
     * @param configName config name
     * @return config
     */
    @Override
    public Config getConfig( String configName )
    {
        // Names match ignoring case and the first match wins; children without a name are skipped,
        // and null means no child matched.
        for ( Config cfg : getConfigs() )
        {
            final String cfgName = cfg.getName();
            if ( cfgName != null && cfgName.equalsIgnoreCase( configName ) )
            {
                return cfg;
            }
        }

        return null;
    }

    /**
     * get param of String type
     *
     * @param paramName Param name
     * @return Param of String type
     */
    @Override
    public String getString( String paramName )
    {
        // Lookup ignores case, first match wins, and unnamed params are skipped; null means no
        // such param, not an empty value.
        for ( Param p : getParams() )
        {
            final String pName = p.getName();
            if ( pName != null && pName.equalsIgnoreCase( paramName ) )
            {
                return p.getValue();
            }
        }

        return null;
    }

    /**
     * get param of String type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of String type
     */
    @Override
    public String getString( String paramName, String def )
    {
        // Only a missing param falls back to def; a param present with an empty value returns "".
        String val = getString( paramName );
        if ( val == null )
        {
            val = def;
        }
        return val;
    }

    /**
     * get param of Integer type
     *
     * @param paramName Param name
     * @return Param of Integer type
     */
    @Override
    public int getInt( String paramName )
    {
        // A missing or non-numeric value throws NumberFormatException; there is no default here.
        return Integer.valueOf( getString( paramName ) );
    }

    /**
     * get param of Integer type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of Integer type
     */
    @Override
    public int getInt( String paramName, int def )
    {
        // A missing param also lands in the catch, because Integer.valueOf(null) throws
        // NumberFormatException, so def covers both cases.
        try
        {
            return Integer.valueOf( getString( paramName ) );
        }
        catch ( NumberFormatException e )
        {
            // IGNORE
            return def;
        }
    }

    /**
     * get param of Long type
     *
     * @param paramName Param name
     * @return Param of Long type
     */
    @Override
    public long getLong( String paramName )
    {
        // Throws NumberFormatException for a missing or non-numeric value.
        return Long.valueOf( getString( paramName ) );
    }

    /**
     * get param of Long type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of Long type
     */
    @Override
    public long getLong( String paramName, long def )
    {
        try
        {
            return Long.valueOf( getString( paramName ) );
        }
        catch ( NumberFormatException e )
        {
            // IGNORE
            return def;
        }
    }

    /**
     * get param of Double type
     *
     * @param paramName Param name
     * @return Param of Double type
     */
    @Override
    public double getDouble( String paramName )
    {
        // Double.valueOf throws NullPointerException, not NumberFormatException, when the param is
        // missing.
        return Double.valueOf( getString( paramName ) );
    }

    /**
     * get param of Double type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of Double type
     */
    @Override
    public double getDouble( String paramName, double def )
    {
        try
        {
            final String value = getString( paramName );
            // Checked first because Double.valueOf(null) throws NullPointerException, which the
            // catch below would not handle.
            if ( value == null || value.isEmpty() )
            {
                return def;
            }
            return Double.valueOf( value );
        }
        catch ( NumberFormatException e )
        {
            // IGNORE
            return def;
        }
    }

    /**
     * get param of Float type
     *
     * @param paramName Param name
     * @return Param of Float type
     */
    @Override
    public float getFloat( String paramName )
    {
        return Float.valueOf( getString( paramName ) );
    }

    /**
     * get param of Float type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of Float type
     */
    @Override
    public float getFloat( String paramName, float def )
    {
        try
        {
            final String value = getString( paramName );
            // Needed for the same reason as in getDouble: Float.valueOf(null) throws
            // NullPointerException.
            if ( value == null || value.isEmpty() )
            {
                return def;
            }
            return Float.valueOf( value );
        }
        catch ( NumberFormatException e )
        {
            // IGNORE
            return def;
        }
    }

    /**
     * get param of Boolean type
     *
     * @param paramName Param name
     * @return Param of Boolean type
     */
    @Override
    public boolean getBoolean( String paramName )
    {
        // Only "true" in any case gives true; a missing or any other value gives false.
        return Boolean.valueOf( getString( paramName ) );
    }

    /**
     * get param of Boolean type
     *
     * @param paramName Param name
     * @param def       Default value
     * @return Param of Boolean type
     */
    @Override
    public boolean getBoolean( String paramName, boolean def )
    {
        String val = getString( paramName );
        // A missing or empty value gives def, but any other text that is not "true", such as
        // "yes", gives false.
        if ( val == null || val.isEmpty() )
        {
            return def;
        }
        return Boolean.valueOf( val );
    }

    /**
     * check if the param exists
     *
     * @param paramName Param name
     * @return if the param exists
     */
    @Override
    public boolean contains( String paramName )
    {
        // Case-insensitive like getString, so contains("PORT") is true for a param named "port".
        for ( Param p : getParams() )
        {
            final String name = p.getName();
            if ( name != null && name.equalsIgnoreCase( paramName ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder( "Config[" );
        sb.append( "name=" ).append( name ).append( " " );
        sb.append( "configs=" ).append( getConfigs() ).append( " " );
        sb.append( "params=" ).append( getParams() ).append( " " );
        // Appends the default Object text, class name and hash, after the closing bracket.
        return sb.append( "]" ).append( super.toString() ).toString();
    }

    /**
     * From a given config, get a parameter of {@link Locale} type.
     * <P>
     * <B>warning: </B> If the specified named parameter does not exist, or that parameter cannot be converted to a
     * {@link Locale}, return null.
     *
     * @param paramName the name of the param whose String value is to be converted and returned
     * @return the converted {@link Locale}
     * @see java.util.Locale
     */
    @Override
    public Locale getLocale( String paramName )
    {
        String value = getString( paramName );
        if ( value == null || value.isEmpty() )
        {
            return null;
        }

        // Matches against Locale.toString ignoring case, so "en_us" finds en_US but "en-US" finds
        // nothing and gives null.
        for ( Locale l : Locale.getAvailableLocales() )
        {
            if ( l.toString().equalsIgnoreCase( value ) )
            {
                return l;
            }
        }
        return null;
    }

    /**
     * From a given config, get a parameter of {@link Locale}s type.
     * <P>
     * <B>warning: </B> If the specified named parameter does not exist, or that parameter cannot be converted to a
     * {@link Locale}, return default config.
     *
     * @param paramName the name of the param whose String value is to be converted and returned
     * @param def       default value
     * @return the converted {@link Locale}
     * @see java.util.Locale
     */
    @Override
    public Locale getLocale( String paramName, Locale def )
    {
        // def is used both when the param is missing and when no available locale matches.
        Locale l = getLocale( paramName );
        if ( l == null )
        {
            l = def;
        }
        return l;
    }

}

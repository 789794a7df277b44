/*
 * Mutable holder for one process from the app-version file. It keeps a name, a map of named
 * endpoints such as local or IR given as IP and port, and an optional MQ address list.
 */
package com.huawei.bsp.deploy.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process information class
 */
public class ProcessInfo
{
    
    private String name;
    
    private Map<String, IpPortPair> value = new HashMap<String, IpPortPair>();
    
    /**
     * Stays null until setMQAddress is called, so callers must allow for null.
     */
    private List<IpPortPair> mqAddress = null;
    
    public String getName()
    {
        return name;
    }
    
    public void setName( String name )
    {
        this.name = name;
    }
    
    public Map<String, IpPortPair> getValue()
    {
        return value;
    }
    
    public void setValue( Map<String, IpPortPair> value )
    {
        this.value = value;
    }

    public void setMQAddress( List<IpPortPair> mqAddress )
    {
        this.mqAddress = mqAddress;

    }
    public List<IpPortPair> getMQAddress()
    {
        return mqAddress;
    }

    
    /**
     * Puts into the current map and replaces any entry with the same key. If setValue was earlier
     * given a null map, this throws NullPointerException.
     */
    public void setValue( String key, String ip, String port )
    {
        this.value.put( key, new IpPortPair( ip, port ) );
    }
}

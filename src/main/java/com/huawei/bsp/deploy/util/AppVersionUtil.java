/*
 * Process-wide singleton over AppVersionJson. It is built eagerly when the class loads, reads the
 * file named by DefaultEnvUtil.getAppConfFile once, and then answers endpoint and database
 * lookups. Missing data gives an empty string or null instead of an exception. Only
 * DeployException is caught, so a json-lib exception while parsing makes class initialization
 * fail.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.exception.DeployException;
import com.huawei.bsp.deploy.model.Database;
import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.model.ProcessInfo;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AppVersionUtil
{
    private static final OssLog log = OssLogFactory.getLogger( AppVersionUtil.class );

    /**
     * Created during class initialization, so the file has been read before the first getInstance
     * call returns.
     */
    private static AppVersionUtil instance = new AppVersionUtil();

    private AppVersionJson appVersion = null;

   
    private AppVersionUtil()
    {
        String path = DefaultEnvUtil.getAppConfFile();
        try
        {
            log.info( "appversion file path: " + path );
            appVersion = new AppVersionJson( path );
        }
        catch ( DeployException e )
        {
            // On failure appVersion stays null, and every lookup below finds nothing.
            log.error( "", e );
        }
    }

    public static AppVersionUtil getInstance()
    {
        return instance;
    }
    
    /**
     * Returns the port of the process's endpoint named local. An unknown process and one without a
     * local endpoint both give an empty string and the same log line.
     */
    public String getProcessLocalPort( String processName )
    {
        ProcessInfo processInfo = appVersion == null ? null : appVersion.getProcessInfo( processName );
        if ( processInfo != null )
        {
            Map<String, IpPortPair> endpoints = processInfo.getValue();
            IpPortPair localEndpoint = endpoints.get( "local" );
            if ( localEndpoint != null )
            {
                return localEndpoint.getPort();
            }
        }
        log.error( "can not find port for local." );
        return "";
    }
    
    /**
     * Returns the endpoint named IR, or null. When the process exists but has no IR endpoint, the
     * null comes back without a log line.
     */
    public IpPortPair getProcessIRAddress( String processName )
    {
        ProcessInfo processInfo = appVersion == null ? null : appVersion.getProcessInfo( processName );
        if ( processInfo != null )
        {
            Map<String, IpPortPair> endpoints = processInfo.getValue();
            return endpoints.get( "IR" );
        }
        log.error( "can not find port for IR." );
        return null;
    }
    
    /**
     * A known process that never had an MQ key also returns null, since ProcessInfo's list starts
     * as null. An MQ key that is present but cannot be parsed gives an empty list.
     */
    public List<IpPortPair> getProcessMQAddress( String processName )
    {
        ProcessInfo processInfo = appVersion == null ? null : appVersion.getProcessInfo( processName );
        if ( processInfo != null )
        {
            return processInfo.getMQAddress();
        }
        log.error( "can not find port for MQ." );
        return null;
    }
    
    /**
     * With several databases, the type returned depends on the ConcurrentHashMap's iteration
     * order, not on file order. With no databases, the result is an empty string.
     */
    public String getDbType(){
    	Collection<Database> allDb = appVersion == null ? Collections.<Database>emptyList() : appVersion.getAllDataBase();
    	if (!allDb.isEmpty()){
    		return allDb.iterator().next().getType();
    	}
    	log.error( "no use database" );
    	return "";
    }
    
    public static String getProcessName()
    {
        return DefaultEnvUtil.getProcessName();
    }
    
}

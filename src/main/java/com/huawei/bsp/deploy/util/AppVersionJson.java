/*
 * Loads the app-version JSON file once, in the constructor, and indexes it into two maps:
 * databases keyed by dbName and processes keyed by process name. The constructor reads the text
 * through JsonFileUtil, parses it, then calls init, which fills databases before processes;
 * neither step depends on the other. Afterwards every lookup only reads the maps or the parsed
 * root object. Exceptions thrown by json-lib while parsing are not caught in the constructor and
 * are not wrapped in DeployException.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.constanst.FwConstanst;
import com.huawei.bsp.deploy.exception.DeployException;
import com.huawei.bsp.deploy.model.Database;
import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.model.ProcessInfo;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class AppVersionJson
{
    private static final OssLog log = OssLogFactory.getLogger( AppVersionJson.class );
    
    private String appVersionJson = null;
    
    private JSONObject appVersionJsonObject = null;
    
    /**
     * Keyed by each entry's dbName, so a later entry with the same dbName replaces the earlier
     * one, whichever group it came from.
     */
    private Map<String, Database> databases = new ConcurrentHashMap<String, Database>();
    
    /**
     * Keyed by the child key under processes; for example, a processes.nodeA object becomes the
     * entry nodeA.
     */
    private Map<String, ProcessInfo> processes = new ConcurrentHashMap<String, ProcessInfo>();

    /**
     * 
     * Initiation new AppVersionJson object
     * 
     * @param appVersionJsonPath
     *               appVersion file path
     * @throws DeployException
     *               can not read file
     * 
     */
    public AppVersionJson( String appVersionJsonPath )
        throws DeployException
    {
        // A null path reads nothing: the maps stay empty and appVersionJsonObject stays null, so
        // getFileVersion gives null.
        if ( appVersionJsonPath != null )
        {
            appVersionJson = JsonFileUtil.getJsonString( appVersionJsonPath );
            // A null or empty result from JsonFileUtil ends construction here, before any parsing.
            if ( appVersionJson == null || "".equals( appVersionJson ) )
            {
                throw new DeployException( "read app-version deploy file " + appVersionJsonPath + " failed." );
            }

            // Kept so getFileVersion can read it later. init reads the databases and processes
            // sections from it.
            appVersionJsonObject = JSONObject.fromObject( appVersionJson );
            init();
        }
    }
    
    private void init()
    {
        initDatabases();
        
        initProcesses();
    }
    
    /**
     * Expects databases to map group names to arrays of database objects, and the group names
     * themselves are dropped. For example, {"g1":[{"dbName":"a"}],"g2":[{"dbName":"b"}]} yields
     * entries a and b.
     */
    private void initDatabases()
    {
    	JSONObject dbs = appVersionJsonObject.getJSONObject( FwConstanst.APPVERSION.DATABASES );
        if ( dbs == null || dbs.isEmpty() )
        {
            log.warn( "databases is empty." );
            return;
        }
        Iterator<String> keys = dbs.keys();
        String dbName;
        while ( keys.hasNext() )
        {
            String key = keys.next();  
            JSONArray arrays = dbs.getJSONArray( key );  
            // Each array element is read as an object. getDbObject then reads type, serverName,
            // port, user and passwd from it, and port must be an integer.
            for (int i = 0; i < arrays.size(); i++) {
            	JSONObject db = arrays.getJSONObject( i );
            	if ( db != null )
                {
                    dbName = db.getString( "dbName" );
                    if ( null != dbName )
                    {
                        // The dbName also serves as the instance name passed to getDbObject.
                        databases.put( dbName, getDbObject( db, dbName ) );
                    }
                    
                }
            }
        }      
    }

    /**
     * Expects processes to map process names to objects. A key whose value is not a JSON object is
     * skipped without a warning.
     */
    private void initProcesses()
    {
    	JSONObject processesJson = appVersionJsonObject.getJSONObject( FwConstanst.APPVERSION.PROCESSES );
        if ( processesJson == null || processesJson.isEmpty() )
        {
            log.warn( "processes is empty." );
            return;
        }

        Iterator<String> keys = processesJson.keys();
        while ( keys.hasNext() )
        {
            String key = keys.next();
            JSONObject process = getJSONObject( processesJson, key );
            if ( process == null )
            {
                continue;
            }
            ProcessInfo processInfo = getProcessObject( process, key );
            if ( processInfo != null )
            {
                processes.put( key, processInfo );
            }
            else
            {
                log.warn( "Node [" + key + "] has no process info!" );
            }
        }
    }
    
    /**
     * Get the file version of the app-version file
     * 
     * @return 
     *      String: file version
     */
    public String getFileVersion()
    {
        // Null only when no file was loaded; otherwise fileVersion is read from the root object.
        return appVersionJsonObject == null ? null : appVersionJsonObject.getString( FwConstanst.APPVERSION.FILE_VERSION );
    }
    
   
    public Database getDatabase( String name )
    {
        return databases.get( name );
    }
    
    /**
     * A non-empty map gives a read-only live view of its values, so later map changes show
     * through. An empty map gives a new, modifiable LinkedList owned by the caller.
     */
    public Collection<Database> getAllDataBase(){
    	if (databases.size() > 0){
    		return Collections.unmodifiableCollection( databases.values() );
    	}
    	return new LinkedList<Database>();
    }

    public ProcessInfo getProcessInfo( String processName )
    {
        return processes.get( processName );
    }

    /**
     * Type-checked lookup that returns the value only when it is a JSON object and null for any
     * other value. This lets callers skip such keys instead of catching exceptions.
     */
    private JSONObject getJSONObject( JSONObject jsonObject, String key )
    {
        Object obj = jsonObject.get( key );
        if ( obj instanceof JSONObject )
        {
            return (JSONObject) obj;
        }
        return null;
    }
    
    private Database getDbObject( JSONObject dbJson, String dbInstanceName )
    {
        Database db = new Database();
        db.setDbInstanceName( dbInstanceName );
        db.setDbName( dbJson.getString( "dbName" ) );
        db.setType( dbJson.getString( "type" ) );
        db.setServerName( dbJson.getString( "serverName" ) );
        db.setPort( dbJson.getInt( "port" ) );
        db.setUser( dbJson.getString( "user" ) );
        db.setXxx( dbJson.getString( "passwd" ) );
        return db;
    }
    
    /**
     * Builds the endpoint map from each child key. MQ goes to getProcessMQAddress, and any other
     * key with an object value is stored as an ip/port pair under that key. For example,
     * {"local":{"ip":"h1","port":"8080"}} stores local as (h1, 8080). Always returns a
     * ProcessInfo, even when it has no endpoints.
     */
    private ProcessInfo getProcessObject( JSONObject processJson, String processName )
    {
        ProcessInfo info = new ProcessInfo();
        info.setName( processName );
        Iterator<String> keys = processJson.keys();
        while ( keys.hasNext() )
        {
            String key = keys.next();
            if ( "MQ".equals( key ) )
            {
                info.setMQAddress( getProcessMQAddress( processJson ) );
                continue;
            }
            JSONObject endpoint = getJSONObject( processJson, key );
            if ( endpoint != null )
            {
                String ip = endpoint.getString( "ip" );
                String port = endpoint.getString( "port" );
                info.setValue( key, ip, port );
            }
            else
            {
                // Non-object children other than MQ are only logged, and their values are not
                // kept.
                log.warn( processName + "has no child." );
            }
        }
        return info;
    }

    /**
     * Accepts MQ either as an array of ip/port objects or as one such object, giving one pair per
     * object. Never returns null; if both reads fail, the list holds only the pairs added before
     * the failure, usually none.
     */
    private List<IpPortPair> getProcessMQAddress( JSONObject processJson )
    {
        List<IpPortPair> mqAddress = new ArrayList<IpPortPair>();
        try
        {
            JSONArray array = processJson.getJSONArray( "MQ" );
            for ( int i = 0; i < array.size(); i++ )
            {
                JSONObject mqValue = array.getJSONObject( i );
                if ( mqValue != null )
                {
                    String ip = mqValue.getString( "ip" );
                    String port = mqValue.getString( "port" );
                    mqAddress.add( new IpPortPair( ip, port ) );
                }
            }
        }
        catch ( JSONException e )
        {
            log.info( "Parse MQ as array failed!" );
            // Reached when MQ is not an array, for example a single {"ip":..,"port":..} object,
            // which then yields one pair.
            try
            {
                JSONObject mqJson = processJson.getJSONObject( "MQ" );
                if ( mqJson != null )
                {
                    String ip = mqJson.getString( "ip" );
                    String port = mqJson.getString( "port" );
                    mqAddress.add( new IpPortPair( ip, port ) );
                }
            }
            catch ( JSONException e1 )
            {
                log.info( "Parse MQ as jsonObject failed!" );
            }
        }
        return mqAddress;
    }
}

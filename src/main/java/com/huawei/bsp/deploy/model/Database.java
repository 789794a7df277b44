/*
 * Plain bean for one database entry. It has a getter and a setter for each of its seven fields and
 * no checks on any value.
 */
package com.huawei.bsp.deploy.model;

/**
 * One database entry of the app-version file.
 */
public class Database
{
    private String dbInstanceName;

    private String dbName;

    private String type;

    private String serverName;

    /**
     * An int, so it reads 0 until setPort is called.
     */
    private int port;

    private String user;

    /**
     * Holds the secret that getXxx and setXxx read and write.
     */
    private String xxx;

    public String getDbInstanceName()
    {
        return dbInstanceName;
    }

    public void setDbInstanceName( String dbInstanceName )
    {
        this.dbInstanceName = dbInstanceName;
    }

    public String getDbName()
    {
        return dbName;
    }

    public void setDbName( String dbName )
    {
        this.dbName = dbName;
    }

    public String getType()
    {
        return type;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName( String serverName )
    {
        this.serverName = serverName;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort( int port )
    {
        this.port = port;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser( String user )
    {
        this.user = user;
    }

    /**
     * The password, under the name its setter has.
     */
    public String getXxx()
    {
        return xxx;
    }

    public void setXxx( String xxx )
    {
        this.xxx = xxx;
    }
}

/*
 * Lists property keys for thread pool and ROA server settings, with a default value paired with
 * most keys. The class is final and has only static constants.
 */
package com.huawei.bsp.deploy.util.serverconf;

public final class ServerConfConsts {

    public static final String PROPERTY_MAX_THREAD_POOL = "threadpool.thread.max";
    public static final int MAX_THREAD_POOL = 200;
    
    public static final String PROPERTY_MAX_QUEUE = "threadpool.queue.max";
    public static final int MAX_QUEUE_SIZE = 5000;
    
    
    public static final String PROPERTY_TIMEOUT = "threadpool.timeout";
    public static final int PROPERTY_TIMEOUT_DEFAULT = 30000;

    /**
     * Only this key has no default value in the class.
     */
    public static final String ROA_ASYNC_DEFAULTTIMEOUT = "roa.async.defaultTimeout";
   

    public static final String ROA_IP_WHITE_ENABLE = "roa.server.ip.white.list.enable";
    /**
     * These defaults are strings, so they can be passed directly as the String default of
     * ServerConf.getProperty.
     */
    public static final String DEFAULT_ROA_IP_WHITE_ENABLE = "false";
    public static final String ROA_IP_WHITE_LIST = "roa.server.ip.white.list";

    public static final String ROA_IP_USE_WEBPOOL = "oss.roa.useWebPool";
    public static final String DEFAULT_ROA_IP_USE_WEBPOOL = "false";
    public static final String ROA_IP_USE_WEBPOOL_NUM = "oss.roa.useWebPool.size";
    public static final String DEFAULT_ROA_IP_USE_WEBPOOL_NUM = "2000";
}

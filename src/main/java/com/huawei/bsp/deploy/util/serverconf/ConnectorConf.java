package com.huawei.bsp.deploy.util.serverconf;

/**
 * A connector entry held by ServerConf.
 */
public class ConnectorConf {
}

package com.huawei.bsp.deploy.util.serverconf;

/**
 * A response header entry held by ServerConf.
 */
public class HeaderConf {
}

package com.huawei.bsp.deploy.util.serverconf;

/**
 * A certificate configuration: the property of a store file, named by its manifest key.
 */
public interface ICertificateConf {
    String getProperty(String certType, String property);
}

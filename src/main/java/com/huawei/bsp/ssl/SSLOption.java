package com.huawei.bsp.ssl;

/**
 * The options of one store directory: its path under the ssl root and the names of its key and
 * trust store files.
 */
public class SSLOption {
    private String storePath;

    private String keyStore;

    private String trustStore;

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public String getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    public String getTrustStore() {
        return trustStore;
    }

    public void setTrustStore(String trustStore) {
        this.trustStore = trustStore;
    }
}

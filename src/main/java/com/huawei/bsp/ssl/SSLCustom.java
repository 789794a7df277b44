/*
 * Describes where an SSL store lives and how its password is recovered. defaultSSLCustom builds an
 * anonymous implementation bound to one SSLOption, whose store path feeds both the file path and
 * the certificate configuration lookup. decode maps a fixed marker to the key-store or trust-store
 * password read from that configuration, then decrypts it with the local cipher key. getHost
 * defaults to null.
 */
package com.huawei.bsp.ssl;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.SystemEnvVariablesImpl;
import com.huawei.bsp.deploy.util.serverconf.CertficateConfInContainer;
import com.huawei.bsp.deploy.util.serverconf.CertificateConf;
import com.huawei.bsp.deploy.util.serverconf.ICertificateConf;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;

import java.io.File;

/**
 * 
 * @Description ssl相关配置
 *
 */
public abstract class SSLCustom {
    
    /**
     * 
     * 基于sslOption构造默认实现
     * 
     */
    public static SSLCustom defaultSSLCustom(final SSLOption option) {
        return new SSLCustom() {

            @Override
            public String getFullPath(String filename) {
                // Joins the SSL root, the option's store path and the file name with the platform
                // separator; for example, root "/opt/ssl", store path "web" and "ks.p12" give
                // "/opt/ssl/web/ks.p12" on a "/" system.
                return DefaultEnvUtil.getSslRoot() + File.separator + option.getStorePath() + File.separator + filename;
            }

            @Override
            public char[] decode(char[] encrypted) {
                // The configuration is rebuilt on every call, so nothing is cached between
                // decodes, and both passwords are read before the marker is checked.
                ICertificateConf conf = getCertificateConf();
                String keyStorePass = conf.getProperty(option.getKeyStore(), "storePass");
                String trustStorePass = conf.getProperty(option.getTrustStore(), "storePass");

                // The input is a marker, not ciphertext: only "keyStoreValue" or "trustStoreValue"
                // is accepted, and any other text throws.
                String marker = new String(encrypted);
                String password;
                if ("keyStoreValue".equals(marker)) {
                    password = keyStorePass;
                } else if ("trustStoreValue".equals(marker)) {
                    password = trustStorePass;
                } else {
                    throw new IllegalArgumentException("wrong value configured.");
                }

                try {
                    CipherManager cm = CipherManager.getInstance();
                    // A null result and a CipherException both surface as
                    // IllegalArgumentException, so callers only have one exception type to handle.
                    char[] result = cm.decryptV2(password.toCharArray(), KeyType.LOCAL, "common_local");
                    if (result == null) {
                        throw new IllegalArgumentException("bad text to decrypt.");
                    }
                    return result;
                } catch (CipherException e) {
                    throw new IllegalArgumentException(e.getMessage());
                }
            }
            
            private ICertificateConf getCertificateConf() {
                SystemEnvVariablesImpl systemEnvVariablesImpl = new SystemEnvVariablesImpl();
                String pwdPath = systemEnvVariablesImpl.getSslRoot() + File.separator + option.getStorePath() + File.separator + "cert_pwd";
                File file = new File(pwdPath);
                // A "cert_pwd" file under the store directory selects the container-style
                // configuration; without it, CertificateConf is used for the same store path.
                if (file.isFile()) {
                    return new CertficateConfInContainer(option.getStorePath()); 
                } else {
                    return new CertificateConf(option.getStorePath());
                }
                
            }
        };
    }

    /**
     * 
     * 获取主机名称
     * 
     */
    public String getHost() {
        // By default no host is given; subclasses may override this.
        return null;
    }

    /**
     * 
     * 获取仓库文件全路径
     * 
     */
    public abstract String getFullPath(String fileName);

    /**
     * 
     * 用于解密仓库密码
     * 
     */
    public abstract char[] decode(char[] encrypted);
}

/*
 * Checks whether any X.509 certificate in a key store file has passed its end date.
 * isCertificateExpired opens the store, registering the Bouncy Castle provider first for PKCS12,
 * loads it with the password and scans every alias. addBouncyCastleProvider lazily creates a
 * shared provider instance under LOCK and registers it only if no "BC" provider is installed. Load
 * or parse failures count as expired, while a file outside a secure directory or one that is not a
 * regular file counts as not expired.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.deploy.util.FilePathUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 
 * 证书检测
 *
 */
public class CertificateUtil {

    private static final OssLog LOG = OssLogFactory.getLogger(CertificateUtil.class);

    private static BouncyCastleProvider bouncyCastleProvider = null;

    private static final Object LOCK = new Object();

    /**
     * 证书过期返回true,证书不存在，返回false
     *
     * @param keystorePath 仓库路径
     * @param keystoreType 仓库类型
     * @param password 仓库密码
     * @return 过期返回true，没过期返回false， 有异常也返回true
     */
    public static boolean isCertificateExpired(String keystorePath, String keystoreType, String password) {
        FileInputStream in = null;
        try {
            KeyStore ks;
            if ("PKCS12".equals(keystoreType)) {
                addBouncyCastleProvider();
                // PKCS12 stores are read through the "BC" provider, which is why it is registered
                // on the line before.
                ks = KeyStore.getInstance(keystoreType, "BC");
            } else {
                ks = KeyStore.getInstance(keystoreType);
            }
            File file = FileUtil.getFile(keystorePath);
            // Returns false before any stream is opened, so nothing needs closing on this path.
            if (!FilePathUtil.isInSecureDir(file.toPath()) || !FilePathUtil.isRegularFile(file.toPath())) {
                return false;
            }
            in = FileUtil.getFileInputStream(file);
            // A wrong password or corrupt file throws here and is reported as expired by the catch
            // blocks.
            ks.load(in, password.toCharArray());
            Enumeration<String> aliases = ks.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate certificate = ks.getCertificate(alias);
                // Non-X.509 entries and aliases without a certificate are skipped; an empty store
                // falls through to false.
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509 = (X509Certificate) certificate;
                    Date now = new Date();
                    // If one certificate's notAfter was yesterday, now is after it and true is
                    // returned at once; the remaining aliases are not checked.
                    if (now.after(x509.getNotAfter())) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            LOG.error("Certificate Expired has some error ");
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | CertificateException | KeyStoreException e) {
            LOG.error("Certificate Expired has some error : ", e);
            return true;
        } finally {
            if (in != null) {
                try {
                    // A failure to close is only logged and does not change the result already
                    // chosen.
                    in.close();
                } catch (IOException e) {
                    LOG.error("Certificate Expired has IOException error ");
                }
            }
        }
        return false;
    }

    private static void addBouncyCastleProvider() {
        if (bouncyCastleProvider == null) {
            synchronized (LOCK) {
                if (bouncyCastleProvider == null) {
                    bouncyCastleProvider = new BouncyCastleProvider();
                }
            }
        }
        // Checking by name keeps repeated calls from adding a second "BC" provider.
        Provider provider = Security.getProvider("BC");
        if (provider == null) {
            Security.addProvider(bouncyCastleProvider);
        }
    }
}

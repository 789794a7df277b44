/*
 * Answers certificate property lookups from a fixed JSON manifest of keystore and certificate
 * entries. Each call reads the password from the cert_pwd file under the SSL root, escapes it,
 * fills it into the four password placeholders, parses the result with Jackson, and follows
 * filelist then certType then property.
 */
package com.huawei.bsp.deploy.util.serverconf;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.SystemEnvVariablesImpl;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class CertficateConfInContainer implements ICertificateConf {
    private static OssLog logger = OssLogFactory.getLog(CertficateConfInContainer.class);

    private String type = "internal";

    /**
     * The SSL root is resolved through this private instance, so it is cached per
     * CertficateConfInContainer object.
     */
    SystemEnvVariablesImpl systemEnvVariablesImpl = new SystemEnvVariablesImpl();

    /**
     * type names the subdirectory under the SSL root that holds cert_pwd, for example "internal".
     */
    public CertficateConfInContainer(String type) {

        this.type = type;
    }

    @Override
    public String getProperty(String certType, String property) {
        // The password file is read again on every property lookup, and escaped for JSON so that a
        // quote or backslash in it reads back unchanged.
        String pwd = new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(getPwd())));
        // All four %s slots receive the same password: storePass of trust.jks, keyPass of
        // server_key.pem, and both keyPass and storePass of server.p12. Locale.ENGLISH keeps
        // formatting independent of the default locale.
        String content = String.format(Locale.ENGLISH, manifest, pwd, pwd, pwd, pwd);
        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode node = mapper.readTree(content);
            // certType must match a manifest key exactly, such as "server.p12"; an unknown key
            // makes get return null, which is handled below.
            JsonNode certTypeNode = node.get("filelist").get(certType);
            if (certTypeNode == null) {
                logger.error("not cert type found" + certType);
                return null;
            }
            // asText returns the stored text, for example "JKS" for ("trust.jks", "storeType").
            return certTypeNode.get(property).asText();
        } catch (IOException e) {
            logger.error("Read tree fail");
            return null;
        }
    }

    private String getPwd() {
        // With SSL root "/opt/ssl" and type "internal", the path is "/opt/ssl/internal/cert_pwd".
        String path = systemEnvVariablesImpl.getSslRoot()
            + File.separator + type + File.separator + "cert_pwd";
        return IOUtil.readFileContent(path);
    }

    /**
     * Five entries are listed; trust.cer and server.cer contain no placeholders, so their values
     * never depend on the password.
     */
    String manifest = "{" + "\"filelist\": {"
        + " \"trust.jks\": { \"storeType\": \"JKS\", \"storePass\": \"%s\"},"
        + " \"server_key.pem\": {\"keyPass\": \"%s\", \"storeType\": \"PKCS1\", "
        + "\"format\": \"PEM\"},"
        + " \"server.p12\": { \"keyPass\": \"%s\", \"storeType\": \"PKCS12\","
        + " \"storePass\": \"%s\"},"
        + " \"trust.cer\": { \"storeType\": \"X509\", \"format\": \"PEM\"},"
        + " \"server.cer\": { \"storeType\": \"X509\", \"format\": \"PEM\"}"
        + "}"
        + "}";
}

package com.huawei.bsp.deploy.util.serverconf;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;

/**
 * Reads the properties from manifest.json in the store directory <ssl root>/<type>/, which has the
 * same shape as CertficateConfInContainer's manifest with the passwords written in it.
 */
public class CertificateConf implements ICertificateConf {
    private static OssLog logger = OssLogFactory.getLog(CertificateConf.class);

    private String type;

    public CertificateConf(String type) {
        this.type = type;
    }

    /**
     * filelist.<certType>.<property> as text; null when the file, the certType or the property is
     * missing.
     */
    @Override
    public String getProperty(String certType, String property) {
        File manifest = new File(DefaultEnvUtil.getSslRoot() + File.separator + type, "manifest.json");
        try {
            JsonNode node = new ObjectMapper().readTree(manifest).path("filelist").path(certType).get(property);
            return node == null ? null : node.asText();
        } catch (IOException e) {
            logger.error("Read manifest fail: " + manifest);
            return null;
        }
    }
}

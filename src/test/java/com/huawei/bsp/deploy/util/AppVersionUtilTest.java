/*
 * Writes an app version JSON under etc/sysconf of a temporary deployment root and checks what
 * AppVersionJson, AppVersionUtil and BaseEnvConfBuilder read from it. This covers databases, each
 * process's local port, IR address and MQ list, and the web server and restful settings built from
 * the localhost-process entry. Missing, empty or unknown entries give an exception, an empty
 * string or null as each assertion shows. One case runs a probe in a separate JVM against a root
 * whose file has no IR address.
 */
package com.huawei.bsp.deploy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.bsp.TestEnv;
import com.huawei.bsp.deploy.def.RestFulServerInfo;
import com.huawei.bsp.deploy.def.ServerConnector;
import com.huawei.bsp.deploy.def.WebServerConf;
import com.huawei.bsp.deploy.exception.DeployException;
import com.huawei.bsp.deploy.model.Database;
import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.model.ProcessInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppVersionUtilTest {
    /**
     * Databases are grouped under a key holding a list. Each process maps endpoint names to ip and
     * port, and MQ appears as a list for one process and as a single object for the other.
     */
    private static final String APP_VERSION = "{\"fileVersion\":\"1.0\",\"databases\":{\"g\":[{\"dbName\":\"a\","
            + "\"type\":\"mysql\",\"serverName\":\"s\",\"port\":3306,\"user\":\"u\",\"passwd\":\"p\"}]},"
            + "\"processes\":{\"localhost-process\":{\"local\":{\"ip\":\"127.0.0.1\",\"port\":\"8443\"},"
            + "\"IR\":{\"ip\":\"127.0.0.2\",\"port\":\"9000\"},\"MQ\":[{\"ip\":\"m1\",\"port\":\"1\"},"
            + "{\"ip\":\"m2\",\"port\":\"2\"}]},\"other\":{\"MQ\":{\"ip\":\"m3\",\"port\":\"3\"}}}}";

    private static File root;

    @BeforeClass
    public static void setUp() throws Exception {
        // The root is set before DefaultEnvUtil loads, so getAppConfFile finds the versioned file
        // written below.
        root = TestEnv.newRoot();
        TestEnv.write(new File(root, "etc/sysconf/app-1.2.3.json"), APP_VERSION);
    }

    /** Subprocess entry: prints the restful address BaseEnvConfBuilder gives. */
    public static class RestfulProbe {
        /**
         * Runs in its own JVM because catalina.base must point at a different root before
         * DefaultEnvUtil loads, and this JVM already uses the root from setUp.
         */
        public static void main(String[] args) {
            RestFulServerInfo info = new BaseEnvConfBuilder().buildRestfulInfo();
            System.out.println("restful=" + info.getIP() + ":" + info.getPort());
        }
    }

    /**
     * Joins each pair as ip:port separated by spaces; trim drops the trailing space, so an empty
     * list gives "".
     */
    private static String text(List<IpPortPair> pairs) {
        StringBuilder sb = new StringBuilder();
        for (IpPortPair pair : pairs) {
            sb.append(pair.getIp()).append(':').append(pair.getPort()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void readsTheAppVersionFile() throws Exception {
        AppVersionJson json = new AppVersionJson(DefaultEnvUtil.getAppConfFile());
        assertEquals("1.0", json.getFileVersion());
        Database db = json.getDatabase("a");
        // The database is found by its dbName "a", which also serves as its instance name.
        assertEquals("a a mysql s 3306 u p", db.getDbInstanceName() + " " + db.getDbName() + " " + db.getType()
                + " " + db.getServerName() + " " + db.getPort() + " " + db.getUser() + " " + db.getXxx());
        // The group key is not a database name, so looking it up gives null.
        assertNull(json.getDatabase("g"));
        assertEquals(1, json.getAllDataBase().size());

        AppVersionUtil util = AppVersionUtil.getInstance();
        assertEquals("mysql", util.getDbType());
        assertEquals("8443", util.getProcessLocalPort("localhost-process"));
        IpPortPair ir = util.getProcessIRAddress("localhost-process");
        assertEquals("127.0.0.2:9000", ir.getIp() + ":" + ir.getPort());
        // A list of two MQ entries and a single MQ object both come back as lists.
        assertEquals("m1:1 m2:2", text(util.getProcessMQAddress("localhost-process")));
        assertEquals("m3:3", text(util.getProcessMQAddress("other")));
        // A process without a local entry gives "" and a null IR address. An unknown process also
        // gives null for MQ.
        assertEquals("", util.getProcessLocalPort("other"));
        assertNull(util.getProcessIRAddress("other"));
        assertEquals("", util.getProcessLocalPort("nope"));
        assertNull(util.getProcessIRAddress("nope"));
        assertNull(util.getProcessMQAddress("nope"));
    }

    @Test
    public void emptyOrMissingFileThrows() throws Exception {
        // An empty file and a missing file must both raise DeployException with the file name in
        // its message.
        for (File file : new File[] {TestEnv.write(new File(root, "empty.json"), ""), new File(root, "none.json")}) {
            try {
                new AppVersionJson(file.getPath());
                fail(file.getName());
            } catch (DeployException expected) {
                assertTrue(expected.getMessage().contains(file.getName()));
            }
        }
    }

    @Test
    public void processInfoHoldsTheEndpointsAppVersionJsonFills() throws Exception {
        AppVersionJson json = new AppVersionJson(DefaultEnvUtil.getAppConfFile());
        ProcessInfo local = json.getProcessInfo("localhost-process");
        assertEquals("localhost-process", local.getName());
        // The value map holds local and IR, while MQ is kept apart and read through getMQAddress.
        assertEquals(2, local.getValue().size());
        assertEquals("127.0.0.1", local.getValue().get("local").getIp());
        ProcessInfo other = json.getProcessInfo("other");
        // A process with only MQ has an empty value map and one MQ entry.
        assertTrue(other.getValue().isEmpty());
        assertEquals(1, other.getMQAddress().size());
        assertNull(json.getProcessInfo("nope"));
    }

    @Test
    public void baseBuilderTakesPortsFromTheAppVersionFile() throws Exception {
        BaseEnvConfBuilder builder = new BaseEnvConfBuilder();
        assertTrue(builder.buildSysEnvVariables() instanceof SystemEnvVariablesFakeImpl);
        List<WebServerConf> servers = builder.buildWebServersConf();
        assertEquals(1, servers.size());
        assertEquals("default", servers.get(0).getName());
        List<ServerConnector> connectors = servers.get(0).getConnectors();
        assertEquals(1, connectors.size());
        ServerConnector https = connectors.get(0);
        // The single connector is an https one on the local ip and port of localhost-process.
        assertEquals("httpsport https 127.0.0.1 8443", https.getConnectorName() + " " + https.getProtocolType()
                + " " + https.getIP() + " " + https.getPort());
        RestFulServerInfo restful = builder.buildRestfulInfo();
        // The restful address is the IR endpoint of localhost-process.
        assertEquals("127.0.0.2:9000", restful.getIP() + ":" + restful.getPort());

        File noIr = Files.createTempDirectory("bsp-noir").toFile();
        // This root's file gives localhost-process only a local entry, so there is no IR address.
        TestEnv.write(new File(noIr, "etc/sysconf/app-1.0.0.json"), "{\"fileVersion\":\"1.0\",\"databases\":{},"
                + "\"processes\":{\"localhost-process\":{\"local\":{\"ip\":\"127.0.0.1\",\"port\":\"1\"}}}}");
        // The -D argument comes before the other arguments, so TestEnv places it ahead of the main
        // class and the probe's DefaultEnvUtil sees the new root.
        TestEnv.Result result = TestEnv.run(null, RestfulProbe.class, "-Dcatalina.base=" + noIr.getPath());
        // Without an IR entry, the restful address takes the local ip with port 32008.
        assertTrue(result.output, result.output.contains("restful=127.0.0.1:32008"));
    }
}

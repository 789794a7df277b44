/*
 * Builds a throwaway deployment tree in a temporary folder and points catalina.base at it. It then
 * writes an app-version JSON and an English message file, and calls the library's logging,
 * process, queue and message APIs, printing each result. The property and both files are put in
 * place before the first library call, so those calls read this tree.
 */
package example;

import com.huawei.bsp.as.queue.Queue;
import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.i18n.ResourceMgr;
import com.huawei.bsp.i18n.ResourceUtil;
import com.huawei.bsp.log.Config4Log4j;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The caller's part: a deployment root in a temporary folder, then a few library calls.
 */
public final class LibraryExample {
    public static void main(String[] args) throws IOException {
        // With APP_ROOT unset, every path of the library derives from catalina.base.
        File root = Files.createTempDirectory("bsp-example").toFile().getCanonicalFile();
        System.setProperty("catalina.base", root.getPath());
        write(new File(root, "etc/sysconf/app-1.0.0.json"), "{\"fileVersion\":\"1.0\",\"databases\":{},"
                + "\"processes\":{\"localhost-process\":{\"local\":{\"ip\":\"127.0.0.1\",\"port\":\"8443\"}}}}");
        // The {0} in greeting is filled by the single argument passed on the last line.
        write(new File(root, "app/i18n/msg_en_US.properties"), "greeting=Hello, {0}!\n");

        File logDir = new File(root, "var/log");
        // Log output is set up under var/log of the temporary root.
        Config4Log4j.getInstance().conf4Log4j(logDir);
        System.out.println("app log dir: " + DefaultEnvUtil.getAppLogDir() + ", log file: " + new File(logDir, "app.log"));

        String process = AppVersionUtil.getProcessName();
        System.out.println("process " + process + " listens on port "
                + AppVersionUtil.getInstance().getProcessLocalPort(process));

        Queue<String> queue = new Queue<String>();
        // Inserts item-1, item-2 and item-3, so the total printed next is 3.
        for (int i = 1; i <= 3; i++) {
            queue.insert("item-" + i);
        }
        System.out.println("queue holds " + queue.getObjectTotal() + ", first out: " + queue.get());

        // Registers the app folder, which holds i18n/msg_en_US.properties, under the name app
        // before the greeting is looked up.
        ResourceMgr.addAppProperties(new File(root, "app").getPath(), "app");
        System.out.println("message: " + ResourceUtil.getMessage("greeting", new Object[] {"world"}));
    }

    private static void write(File file, String text) throws IOException {
        // The mkdirs result is not checked; if the folders cannot be made, Files.write throws
        // IOException, which propagates out of main.
        file.getParentFile().mkdirs();
        // Creates the file or replaces whatever it held.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

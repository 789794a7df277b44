/*
 * Loads properties into the shared i18n resources from three places and reads them back through
 * MessageUtil, ResourceUtil and I18nUtil. The sources are an app directory's i18n folder, a
 * bundle's META-INF/i18n (folder or zip), and pub resources under etc/pub. All steps are in one
 * test because the resources and the loaded count are shared state. Each assert relies on the
 * loads made before it.
 */
package com.huawei.bsp.i18n;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceMgrTest {
    private static File root;

    @BeforeClass
    public static void setUp() throws Exception {
        root = TestEnv.newRoot();
        // Laid out as etc/pub/<name>-<version>/pub/i18n/<locale>; this file is only picked up
        // later, by loadOthersResFiles.
        TestEnv.write(new File(root, "etc/pub/shop-1.0/pub/i18n/en_US/p.properties"), "pkey=Pub");
    }

    @Test
    public void loadsAppBundleAndPubResources() throws Exception {
        File app = new File(root, "app");
        TestEnv.write(new File(app, "i18n/msg_en_US.properties"), "hello=Hello {0}\nbye=Bye");
        TestEnv.write(new File(app, "i18n/msg_fr_FR.properties"), "hello=Bonjour {0}\nbye=Au revoir");
        TestEnv.write(new File(app, "i18n/ui/ui_en_US.properties"), "title=Title");
        // Read before any load, so the later check sees how many files these calls added.
        int count = ResourceUtil.getPropertiesLoadedCount();
        // addAppProperties is expected to return 0 when the folder loads.
        assertEquals(0, ResourceMgr.addAppProperties(app.getPath(), "app"));
        assertEquals("Bye", MessageUtil.getMessage("bye"));
        // The explicit FRANCE locale selects msg_fr_FR, and {0} is filled with "Bob".
        assertEquals("Bonjour Bob", ResourceUtil.getMessage("hello", new Object[] {"Bob"}, Locale.FRANCE));
        assertEquals("Title", ResourceUtil.getMessage("title"));
        // A missing key comes back wrapped in '!' rather than as null.
        assertEquals("!none!", I18nUtil.getMessage("none"));
        assertTrue(MessageUtil.isHaveString("bye"));
        assertFalse(MessageUtil.isHaveString("none"));
        assertEquals("Title", ResourceUtil.getAppUIProperties("app").getProperty("title"));

        // The request locale changes what I18nUtil returns but not MessageUtil; setting null
        // returns I18nUtil to the default.
        ResourceUtil.setRequestLocale(Locale.FRANCE);
        assertEquals("Au revoir", I18nUtil.getMessage("bye"));
        assertEquals("Bye", MessageUtil.getMessage("bye"));
        ResourceUtil.setRequestLocale(null);
        assertEquals("Bye", I18nUtil.getMessage("bye"));

        File folder = new File(root, "bundle");
        TestEnv.write(new File(folder, "META-INF/i18n/b_en_US.properties"), "bkey=Folder");
        ResourceMgr.addBundleProperties(folder, "bundle");
        assertEquals("Folder", I18nUtil.getMessage("bkey"));
        File jar = new File(root, "bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            // One entry lies outside META-INF/i18n, so the test can show which folder is read.
            for (String name : new String[] {"META-INF/i18n/z_en_US", "META-INF/i18n/z_fr_FR", "other/z_en_US"}) {
                out.putNextEntry(new ZipEntry(name + ".properties"));
                out.write(("zkey=" + name).getBytes("UTF-8"));
            }
        }
        ResourceMgr.addBundleProperties(jar, "zip");
        assertEquals("META-INF/i18n/z_en_US", I18nUtil.getMessage("zkey"));
        // Although z_fr_FR sits in META-INF/i18n, the French lookup misses; only the en_US entry
        // is expected to come from the zip.
        assertEquals("!zkey!", I18nUtil.getMessage("zkey", Locale.FRANCE));
        // ResourceMgr's count is expected to be the same counter that ResourceUtil gave before
        // loading.
        assertEquals(count + 3, ResourceMgr.getPropertiesLoadedCount());

        ResourceMgr.loadOthersResFiles();
        assertEquals("Pub", MessageUtil.getMessage("pkey"));
        // UI properties are looked up by the name without its version, and the locale can be given
        // as a string or as a Locale.
        assertEquals("Pub", ResourceUtil.getAppUIProperties("shop", "en_US").getProperty("pkey"));
        assertEquals("Pub", ResourceUtil.getAppUIProperties("shop", Locale.US).getProperty("pkey"));
        // There is no fr_FR pub folder, so the lookup gives null.
        assertNull(ResourceUtil.getAppUIProperties("shop", "fr_FR"));
        // The combined UI properties hold entries from both the app folder and the pub folder.
        assertEquals("Title", ResourceUtil.getAllUIResouces().getProperty("title"));
        assertEquals("Pub", ResourceUtil.getAllUIResouces().getProperty("pkey"));
    }
}

/*
 * Builds a pub tree under a fresh root and checks how FileResourceUtil reads it. Each app lives in
 * a "name-version/pub" folder, and the version suffix is dropped from app names: portal, other,
 * PortalWebsite. Files under another app's customized_pub/portal/pub apply to portal and take
 * priority over portal's own keys. For example, b=custom replaces b=own and q=custom replaces
 * q=own. setUp builds the tree once, and the only test reads it through every lookup.
 */
package com.huawei.bsp.util;

import static org.junit.Assert.*;

import com.huawei.bsp.TestEnv;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileResourceUtilTest {
    private static File pub;

    @BeforeClass
    public static void setUp() throws Exception {
        pub = new File(TestEnv.newRoot(), "etc/pub");
        put("portal-1.0/pub/i18n/en_US/msg.properties", "a=own\nb=own");
        put("portal-1.0/pub/conf.properties", "p=own\nq=own");
        put("other-2.0/pub/i18n/en_US/msg.properties", "c=other");
        put("other-2.0/pub/i18n/fr_FR/msg.properties", "c=autre");
        put("other-2.0/pub/customized_pub/portal/pub/i18n/en_US/msg.properties", "b=custom");
        put("other-2.0/pub/customized_pub/portal/pub/conf.properties", "q=custom");
        put("PortalWebsite-3/pub/conf.properties", "w=web");
    }

    private static void put(String path, String text) throws Exception {
        TestEnv.write(new File(pub, path), text);
    }

    /**
     * Canonical form is used because it is the form the path assertions expect.
     */
    private static String path(String rel) throws Exception {
        return new File(pub, rel).getCanonicalPath();
    }

    /**
     * Properties has no key order, so the keys are copied into a TreeMap to make toString sorted
     * and stable.
     */
    private static String text(Properties props) {
        return new TreeMap<Object, Object>(props).toString();
    }

    @Test
    public void readsPubTreeOfAllApps() throws Exception {
        // portal's own msg.properties is merged with the customization kept in other-2.0, and the
        // customized b wins.
        assertEquals("{a=own, b=custom}", text(FileResourceUtil.getAppI18nProperties("portal", "msg.properties", "en_US")));
        assertEquals("{a=own, b=custom}", text(FileResourceUtil.getAppI18nResourceLanguage("portal", "en_US")));
        // Merges en_US msg.properties across all apps. The fr_FR file is not included.
        assertEquals("{a=own, b=custom, c=other}", text(FileResourceUtil.getAllI18nProperties("msg.properties", "en_US")));
        assertEquals("{p=own, q=custom}", text(FileResourceUtil.getAppPubProperties("portal", "conf.properties")));
        // The result holds the customized q and PortalWebsite's w, but not portal's own p.
        assertEquals("{q=custom, w=web}", text(FileResourceUtil.getAppPubPropertiesOnlyForPortal("portal", "conf.properties")));
        assertEquals("{p=own, q=custom, w=web}", text(FileResourceUtil.getAllPubProperties("conf.properties")));
        String own = path("portal-1.0/pub/conf.properties");
        String custom = path("other-2.0/pub/customized_pub/portal/pub/conf.properties");
        assertEquals(own, FileResourceUtil.getAppPubFilePath("portal", "conf.properties"));
        // An unknown app gives an empty string rather than null.
        assertEquals("", FileResourceUtil.getAppPubFilePath("none", "conf.properties"));
        assertEquals(Arrays.asList(custom), FileResourceUtil.getAppPubFilePathExtend("portal", "conf.properties"));
        List<String> files = new ArrayList<String>();
        List<String> extend = new ArrayList<String>();
        // files gets the apps' own pub/conf.properties files and extend gets the customized one.
        // other is not in files because its conf.properties sits only under customized_pub.
        assertTrue(FileResourceUtil.getAllPubFilePath("conf.properties", files, extend));
        // The order in which files are found is not relied on, so the list is sorted before
        // comparing.
        Collections.sort(files);
        assertEquals(Arrays.asList(path("PortalWebsite-3/pub/conf.properties"), own), files);
        assertEquals(Arrays.asList(custom), extend);
        // A null files list makes the call return false.
        assertFalse(FileResourceUtil.getAllPubFilePath("conf.properties", null, extend));
        String[] apps = FileResourceUtil.getAllAppsList();
        Arrays.sort(apps);
        assertEquals("[PortalWebsite, other, portal]", Arrays.toString(apps));
        // Languages are the locale folder names under the app's i18n directory.
        String[] langs = FileResourceUtil.getLanguageFromApps("other");
        Arrays.sort(langs);
        assertEquals("[en_US, fr_FR]", Arrays.toString(langs));
    }
}

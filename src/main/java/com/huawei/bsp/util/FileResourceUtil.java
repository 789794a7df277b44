/*
 * Finds and merges properties files kept under a shared pub root directory, whose subdirectories
 * are app directories named either just the app name or the app name followed by "-" and a suffix.
 * An app's own files sit under <dir>/pub/..., and any other app directory may add override files
 * for it under <otherDir>/pub/customized_pub/<appName>/pub/.... Each public lookup lists the root,
 * builds candidate paths with getJoinPath, and keeps only those that exist. The Properties lookups
 * then pass the collected files to loadFilesList, which loads them in list order, so a key in a
 * later file replaces the same key from an earlier one. Both roots are read once in the static
 * initializer and shared by every method.
 */
package com.huawei.bsp.util;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.FileUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * 文件工具
 */
public final class FileResourceUtil {

    private static final OssLog log = OssLogFactory.getLogger(FileResourceUtil.class);

    /**
     * Directory segment, under another app's pub directory, that holds the files that app
     * customizes for the app named in the next segment.
     */
    private static final String CUSTOMED_PUB_KEY = "customized_pub";

    private static final String I18N_KEY = "i18n";

    /**
     * Marks where the app name ends in a directory name; getAppNameFromDirName cuts at its first
     * occurrence.
     */
    private static final String VERSION_SEPAR = "-";

    private static String OSS_ROOT = "";

    private static String PUB_ROOT = "";

    static {
        // Read once when the class loads; an empty or null value is only logged and does not stop
        // class loading.
        OSS_ROOT = DefaultEnvUtil.getOssRoot();
        if (null == OSS_ROOT || OSS_ROOT.isEmpty()) {
            log.error("get OSS_ROOT failed.OSS_ROOT is empty");
        }
        // Not checked here; every lookup below starts from this directory, and a missing directory
        // makes the lookups return empty results.
        PUB_ROOT = DefaultEnvUtil.getOssPubRoot();
    }

    /**
     * Builds the path relative to an app directory, e.g. ("msg.properties", "en_US") gives
     * pub/i18n/en_US/msg.properties on a '/' system.
     */
    private static String getI18nPropertiesPath(String fileName, String language) {
        return getJoinPath("pub", I18N_KEY, language, fileName);
    }

    /**
     * Builds the path, relative to some other app's directory, of the override that app supplies,
     * e.g. ("portal", "msg.properties", "en_US") gives
     * pub/customized_pub/portal/pub/i18n/en_US/msg.properties.
     */
    private static String getI18nPropertiesPathExtend(String appName, String fileName, String language) {
        return getJoinPath("pub", CUSTOMED_PUB_KEY, appName, "pub", I18N_KEY, language, fileName);
    }

    /**
     * Relative path of a plain pub file inside an app directory, e.g. "a.properties" gives
     * pub/a.properties.
     */
    private static String getPubFilePath(String fileName) {
        return getJoinPath("pub", fileName);
    }

    /**
     * Relative path of a plain pub override held by another app directory, e.g. ("portal",
     * "a.properties") gives pub/customized_pub/portal/pub/a.properties.
     */
    private static String getPubFilePathExtend(String appName, String fileName) {
        return getJoinPath("pub", CUSTOMED_PUB_KEY, appName, "pub", fileName);
    }

    /**
     * Puts File.separator between segments but never before the first one. Because the check uses
     * the text built so far, empty leading segments add nothing: ("", "a") gives "a", while ("a",
     * "", "b") gives "a//b" on a '/' system.
     */
    private static String getJoinPath(String... args) {
        String retStr = "";
        for (String arg : args) {
            if (!retStr.isEmpty()) {
                retStr += File.separator;
            }
            retStr += arg;
        }

        return retStr;
    }

    /**
     * Cuts at the first "-": "portal-1.0.2" gives "portal", "portal" stays "portal", and "-x"
     * gives "", which the callers that scan every directory skip.
     */
    private static String getAppNameFromDirName(String dirName) {
        String appName = dirName;
        int index = dirName.indexOf(VERSION_SEPAR);
        if (index >= 0) {
            appName = dirName.substring(0, index);
        }
        return appName;
    }

    /**
     * Merges one app's i18n file with the overrides that other app directories hold for it. The
     * app's own file goes first so that overrides replace its keys. Returns an empty Properties
     * when the root is missing or nothing matches.
     */
    public static Properties getAppI18nProperties(String appName, String fileName, String language) {
        File pubPathFile = new File(PUB_ROOT);
        File file = null;
        List<File> fileList = new LinkedList<File>();
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                String filePath;
                File tmpFile;
                // A directory belongs to the app if its name equals appName or starts with appName
                // + "-". That prefix also matches names such as "app-other-1.0". When several
                // directories match, the last one in listing order that has the file wins, and
                // File.list gives no set order.
                if (0 == allAppsName[i].indexOf(appName + VERSION_SEPAR) || allAppsName[i].equals(appName)) {
                    /* find the app's own property file */
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getI18nPropertiesPath(fileName, language));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        file = tmpFile;
                    }
                } else {
                    /* find extend property file customized by other apps */
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getI18nPropertiesPathExtend(appName, fileName, language));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        fileList.add(tmpFile);
                    }
                }
            }
            // The own file is put at the head so it is loaded first and every override loaded
            // after it takes precedence.
            if (null != file) {
                fileList.add(0, file);
            }
        }
        return loadFilesList(fileList);
    }

    /**
     * For each directory, derives an app name and then scans every directory again, once for that
     * app's own files and once for overrides. All apps' keys end up in one Properties, so equal
     * keys from different apps collide and the one loaded later wins.
     */
    public static Properties getAllI18nProperties(String fileName, String language) {
        List<File> fileList = new LinkedList<File>();
        List<File> fileExtendList = new LinkedList<File>();
        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppName = pubPathFile.list();
            for (int j = 0; j < allAppName.length; j++) {
                String appName = getAppNameFromDirName(allAppName[j]);
                // Directory names that start with "-" give an empty app name and contribute
                // nothing.
                if (!appName.isEmpty()) {
                    for (int i = 0; i < allAppName.length; i++) {
                        String filePath;
                        File tmpFile;
                        if (0 == allAppName[i].indexOf(appName + VERSION_SEPAR) || allAppName[i].equals(appName)) {
                            /* find  property file */
                            filePath = getJoinPath(PUB_ROOT, allAppName[i], getI18nPropertiesPath(fileName, language));
                            tmpFile = new File(filePath);
                            if (tmpFile.exists() && tmpFile.isFile()) {
                                fileList.add(tmpFile);
                            }
                        } else {
                            /* find extend property */
                            filePath = getJoinPath(PUB_ROOT, allAppName[i], getI18nPropertiesPathExtend(appName, fileName, language));
                            tmpFile = new File(filePath);
                            if (tmpFile.exists() && tmpFile.isFile()) {
                                fileExtendList.add(tmpFile);
                            }
                        }
                    }
                }
            }
            // All own files are loaded before any override file, so an override replaces a key
            // from any app's own file.
            fileList.addAll(fileExtendList);
        }
        return loadFilesList(fileList);
    }

    /**
     * Works the same way as getAppI18nProperties but for a file directly under pub instead of
     * pub/i18n/<language>: the own file goes first and the overrides follow.
     */
    public static Properties getAppPubProperties(String appName, String fileName) {
        File pubPathFile = new File(PUB_ROOT);
        File file = null;
        List<File> fileList = new LinkedList<File>();
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                String filePath;
                File tmpFile;
                if (0 == allAppsName[i].indexOf(appName + VERSION_SEPAR) || allAppsName[i].equals(appName)) {
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePath(fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        file = tmpFile;
                    }
                } else {
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePathExtend(appName, fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        fileList.add(tmpFile);
                    }
                }
            }
            if (null != file) {
                fileList.add(0, file);
            }
        }
        return loadFilesList(fileList);
    }

    /**
     * Takes the base file from the PortalWebsite directory (exact name, or prefixed by
     * "PortalWebsite-") instead of from appName's directory. The overrides are still those that
     * other directories hold for appName. The PortalWebsite directory itself is never searched for
     * overrides, while appName's own directory is.
     */
    public static Properties getAppPubPropertiesOnlyForPortal(String appName, String fileName) {
        File pubPathFile = new File(PUB_ROOT);
        File file = null;
        List<File> fileList = new LinkedList<File>();
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                String filePath;
                File tmpFile;
                if (0 == allAppsName[i].indexOf("PortalWebsite" + VERSION_SEPAR) || allAppsName[i].equals("PortalWebsite")) {
                    /* find the portal's own property file */
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePath(fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        file = tmpFile;
                    }
                } else {
                    /* find extend property file customized by other apps */
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePathExtend(appName, fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        fileList.add(tmpFile);
                    }
                }
            }
            if (null != file) {
                fileList.add(0, file);
            }
        }
        return loadFilesList(fileList);
    }

    /**
     * Works the same way as getAllI18nProperties but for plain pub files: own files from every app
     * are loaded first, then all overrides.
     */
    public static Properties getAllPubProperties(String fileName) {
        List<File> fileList = new LinkedList<File>();
        List<File> fileExtendList = new LinkedList<File>();
        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppNames = pubPathFile.list();
            for (int j = 0; j < allAppNames.length; j++) {
                String appName = getAppNameFromDirName(allAppNames[j]);
                if (!appName.isEmpty()) {
                    for (int i = 0; i < allAppNames.length; i++) {
                        String filePath;
                        File tmpFile;
                        if (0 == allAppNames[i].indexOf(appName + VERSION_SEPAR) || allAppNames[i].equals(appName)) {
                            /* find  property file */
                            filePath = getJoinPath(PUB_ROOT, allAppNames[i], getPubFilePath(fileName));
                            tmpFile = new File(filePath);
                            if (tmpFile.exists() && tmpFile.isFile()) {
                                fileList.add(tmpFile);
                            }
                        } else {
                            /* find extend property */
                            filePath = getJoinPath(PUB_ROOT, allAppNames[i], getPubFilePathExtend(appName, fileName));
                            tmpFile = new File(filePath);
                            if (tmpFile.exists() && tmpFile.isFile()) {
                                fileExtendList.add(tmpFile);
                            }
                        }
                    }
                }
            }
            fileList.addAll(fileExtendList);
        }

        return loadFilesList(fileList);
    }

    /**
     * Returns the path, as given by IOUtil.getPath, of the app's own pub file. If several matching
     * directories have it, the last one listed wins. Returns "" when there is none or the root is
     * missing.
     */
    public static String getAppPubFilePath(String appName, String fileName) {
        String retStr = "";

        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                String filePath;
                File tmpFile;
                if (0 == allAppsName[i].indexOf(appName + VERSION_SEPAR) || allAppsName[i].equals(appName)) {
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePath(fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        retStr = IOUtil.getPath(tmpFile);
                    }
                }
            }
        }

        return retStr;
    }

    /**
     * Collects, in listing order, the paths of the overrides that directories not belonging to
     * appName hold for it. The app's own directories are skipped. The list is empty when nothing
     * is found.
     */
    public static List<String> getAppPubFilePathExtend(String appName, String fileName) {
        List<String> fileExtendList = new ArrayList<String>();

        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                String filePath;
                File tmpFile;
                if (0 != allAppsName[i].indexOf(appName + VERSION_SEPAR) && !allAppsName[i].equals(appName)) {
                    /* find extend property file */
                    filePath = getJoinPath(PUB_ROOT, allAppsName[i], getPubFilePathExtend(appName, fileName));
                    tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        fileExtendList.add(IOUtil.getPath(tmpFile));
                    }
                }
            }
        }

        return fileExtendList;
    }

    /**
     * Appends into the caller's two lists instead of returning data. Returns false only when
     * either list is null, and true otherwise, even if the root is missing or nothing is found.
     */
    public static boolean getAllPubFilePath(String fileName, List<String> filePathList, List<String> filePathListExtend) {
        if (null == filePathList || null == filePathListExtend) {
            return false;
        }
        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int j = 0; j < allAppsName.length; j++) {
                // For every directory, the derived app name is matched against every directory, so
                // the work grows with the square of the number of directories.
                String appName = getAppNameFromDirName(allAppsName[j]);
                if (! appName.isEmpty()) {
                    for (int i = 0; i < allAppsName.length; i++) {
                        // collect the pub files of every app directory
                        listAllPubFilePath(fileName, filePathList, filePathListExtend, appName, allAppsName[i]);
                    }
                }
            }
        }

        return true;
    }

    /**
     * For an app's own directory, gathers every file directly in its pub directory whose name ends
     * with fileName, so ".properties" gathers them all. For any other directory, checks only the
     * one exact override path for appName.
     */
    private static void listAllPubFilePath(final String fileName, List<String> filePathList, List<String> filePathListExtend, String appName, String appDirName) {
        String filePath;
        File tmpFile;
        if (0 == appDirName.indexOf(appName + VERSION_SEPAR) || appDirName.equals(appName)) {
            filePath = getJoinPath(PUB_ROOT, appDirName, "pub");
            // The trailing separator is needed because each full path is built further down by
            // plain string concatenation with the listed name.
            filePath += File.separator;
            // fileName is final so the anonymous filter can capture it.
            String[] names = (new File(filePath)).list(new FilenameFilter() {
                public boolean accept(File f, String fname) {
                    return fname.endsWith(fileName);
                }
            });
            // File.list returns null when the pub directory is absent or unreadable.
            if (names != null) {
                for (String file : names) {
                    String fullpath = filePath + file;
                    tmpFile = new File(fullpath);
                    if (tmpFile.exists() && tmpFile.isFile()) {
                        filePathList.add(IOUtil.getPath(tmpFile));
                        log.error("filename={}", tmpFile);
                    }
                }
            }
        } else {
            /* find extend property file */
            filePath = getJoinPath(PUB_ROOT, appDirName, getPubFilePathExtend(appName, fileName));
            tmpFile = new File(filePath);
            if (tmpFile.exists() && tmpFile.isFile()) {
                // Overrides go into the second list so callers can keep them apart from the own
                // files.
                filePathListExtend.add(IOUtil.getPath(tmpFile));
            }
        }
    }

    /**
     * Returns one app name per root entry, in listing order, reducing each name in place. An app
     * with several versioned directories therefore appears more than once, a name starting with
     * "-" gives "", and a missing root gives an empty array.
     */
    public static String[] getAllAppsList() {
        String[] allAppsName = {};

        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            allAppsName = pubPathFile.list();
        }
        for (int i = 0; i < allAppsName.length; i++) {
            allAppsName[i] = getAppNameFromDirName(allAppsName[i]);
        }
        return allAppsName;
    }

    /**
     * Lists the entry names under pub/i18n of the first directory that matches appName, normally
     * one per language. The break stops at that first match even if it has no i18n directory, in
     * which case the empty array is returned.
     */
    public static String[] getLanguageFromApps(String appName) {
        String[] allLanguage = {};

        File pubPathFile = new File(PUB_ROOT);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();// Test all files and directories under this directory
            for (int i = 0; i < allAppsName.length; i++) {
                if (0 == allAppsName[i].indexOf(appName + VERSION_SEPAR) || allAppsName[i].equals(appName)) {
                    String filePath = getJoinPath(PUB_ROOT, allAppsName[i], "pub", I18N_KEY);
                    File tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isDirectory()) {
                        allLanguage = tmpFile.list();
                    }

                    break;
                }
            }
        }

        return allLanguage;
    }

    /**
     * Loads every file in pub/i18n/<language> of the app's own directories. It then loads, from
     * every directory's pub/customized_pub, the language files under entries whose name matches
     * appName, and lets those custom keys replace the base ones. A missing root gives an empty
     * Properties.
     */
    public static Properties getAppI18nResourceLanguage(String appName, String language) {
        File pubPathFile = new File(PUB_ROOT);
        String appFilePath = "";
        List<File> fileList = new LinkedList<File>();
        List<File> customFileList = new LinkedList<File>();

        if (pubPathFile.isDirectory()) {
            String[] allAppsName = pubPathFile.list();
            for (int i = 0; i < allAppsName.length; i++) {
                // Set for every directory, matching or not, because the customized_pub scan below
                // runs for all of them.
                appFilePath = getJoinPath(PUB_ROOT, allAppsName[i]);
                if (0 == allAppsName[i].indexOf(appName + VERSION_SEPAR) || allAppsName[i].equals(appName)) {
                    /* 查找项目里面所有的国际化文件 */
                    String filePath = getJoinPath(PUB_ROOT, allAppsName[i], getJoinPath("pub", I18N_KEY, language));
                    File tmpFile = new File(filePath);
                    if (tmpFile.exists() && tmpFile.isDirectory()) {
                        File[] appProps = tmpFile.listFiles();
                        // listFiles takes every entry in the language directory, not only
                        // properties files.
                        fileList.addAll(Arrays.asList(appProps));
                    }
                }
                String appCustomPath = getJoinPath(appFilePath, "pub", CUSTOMED_PUB_KEY);
                File appCustomFile = new File(appCustomPath);
                if (appCustomFile.isDirectory()) {
                    String[] allCustomedAppsName = (new File(appCustomPath)).list();
                    // Unlike the other lookups, entries under customized_pub are matched with the
                    // same rule as app directories, so "app" and "app-2.0" both count.
                    for (int j = 0; j < allCustomedAppsName.length; j++) {
                        String customAppName = allCustomedAppsName[j];
                        if (0 == customAppName.indexOf(appName + VERSION_SEPAR)
                                || customAppName.equals(appName)) {
                            String resDir = getJoinPath(appCustomPath, customAppName,
                                    getJoinPath("pub", I18N_KEY, language));
                            File resFileDir = new File(resDir);
                            if (resFileDir.exists() && resFileDir.isDirectory()) {
                                File[] appProps = resFileDir.listFiles();
                                customFileList.addAll(Arrays.asList(appProps));
                            }
                        }
                    }
                }
            }
        }

        Properties props = loadFilesList(fileList);
        // Custom files are loaded into a separate Properties and copied over the base, so any
        // custom key wins regardless of listing order.
        props.putAll(loadFilesList(customFileList));
        return props;
    }

    /**
     * Loads the files one after another into a single Properties, so a later file's value replaces
     * an earlier one for the same key. A file that throws IOException is logged and skipped, and
     * the remaining files still load. A null list gives an empty Properties.
     */
    private static Properties loadFilesList(List<File> fileList) {
        Properties props = new Properties();
        if (null == fileList) {
            return props;
        }
        Iterator<File> itr = fileList.iterator();
        while (itr.hasNext()) {
            File file = itr.next();
            FileInputStream instream = null;
            try {
                instream = FileUtil.getFileInputStream(file);
                props.load(instream);
            } catch (IOException e) {
                log.error("file {} is has some error.", file.getAbsolutePath());
            } finally {
                // Closed in finally so a load failure does not leave the stream open; a close
                // failure is only logged at debug level.
                if (null != instream) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        log.debug("close file failed.", e);
                    }
                }

            }
        }
        return props;
    }
}

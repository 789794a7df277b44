/*
 * Sets up log4j for the process. conf4Log4j picks a log directory and publishes it as the log.dir
 * system property. It then loads log4j/log4j-app.properties from the etc directory under APP_ROOT,
 * and falls back to the copy under /etc on the classpath. The property is set before either
 * configure call, so a properties file that refers to log.dir sees the chosen directory. The
 * single shared instance keeps no state of its own.
 */
package com.huawei.bsp.log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;

/**
 * 配置Log4j参数.
 *
 * 系统属性：<br/>
 * 日志目录:log.dir<br/>
 * 默认日志配置文件：log4j/log4j-app.properties<br/>
 *
 */
public final class Config4Log4j {
    private Config4Log4j() {
    }

    /**
     * 获取配置Log4j的实例.
     *
     * @return Config4Log4j
     */
    public static Config4Log4j getInstance() {
        return INSTANCE;
    }

    private static final String LOG_HOME = "log.dir";

    private static final Config4Log4j INSTANCE = new Config4Log4j();

    /**
     * Both environment variables are read once, when the class loads, so later changes to the
     * environment are not seen.
     */
    private static final String APP_LOG_DIR = System.getenv("_APP_LOG_DIR");
    private static final String APP_ROOT = System.getenv("APP_ROOT");

    private static final String LOG4J_PROP = "log4j/log4j-app.properties";

    /**
     * 配置log4j.
     *
     * @param logRootDir
     *            日志的存放路径.
     */
    public void conf4Log4j(File logRootDir) {
        // The environment directory stays in use when the directory cannot be created or its
        // canonical path cannot be resolved, and the given path when the variable is unset too.
        String logHome= APP_LOG_DIR;
        // If mkdirs returns false, logHome keeps the environment value.
        if (!logRootDir.exists()) {
            boolean result = logRootDir.mkdirs();
            if (result) {
                try {
                    logHome = logRootDir.getCanonicalPath();
                } catch (IOException e) {
                    logHome = APP_LOG_DIR;
                }
            }
        } else {
            try {
                logHome = logRootDir.getCanonicalPath();
            } catch (IOException e) {
                logHome = APP_LOG_DIR;
            }
        }
        // logHome is null here only when _APP_LOG_DIR is unset and the directory could not be
        // created or resolved; getAbsolutePath needs no file-system access, so this fallback
        // always yields a path.
        if (logHome == null) {
            logHome = logRootDir.getAbsolutePath();
        }

    	System.setProperty(LOG_HOME, logHome);

    	// The application's file under APP_ROOT takes precedence; the classpath default is loaded
    	// only when that file is absent, unreadable or has a canonical path that cannot be
    	// resolved.
    	if (!confWithAppLog()) {
            confWithDefLog();
    	}
    }

    /**
     * 用来配置应用日志.
     *
     * @return 是否成功配置
     */
    private boolean confWithAppLog() {
        // With APP_ROOT unset the parent is null, and File then resolves etc against the working
        // directory.
        File etcDir = new File(APP_ROOT, "etc");

        File logProperties = new File(etcDir, LOG4J_PROP);

        if (logProperties.exists() && logProperties.canRead()) {
            String logPropertiesPath = null;
            try {
                logPropertiesPath = logProperties.getCanonicalPath();
            } catch (IOException e) {
                return false;
            }
            PropertyConfigurator.configure(logPropertiesPath);

            return true;
        }

        return false;
    }

    /**
     * 用来配置默认日志文件.
     *
     */
    private void confWithDefLog() {
        InputStream propsStream = null;
        try {
            // The leading slash starts the lookup at the classpath root, whatever package this
            // class is in.
            propsStream = this.getClass().getResourceAsStream("/etc/" + LOG4J_PROP);
            if (propsStream == null) {
                throw new  IllegalArgumentException("configure log4j failed.");
            }
            Properties props = new Properties();
            props.load(propsStream);

            // A missing, empty or unreadable classpath file ends in IllegalArgumentException, so
            // logging is never left half-configured.
            if (props.isEmpty()) {
                throw new  IllegalArgumentException("configure log4j failed.");
            } else {
                PropertyConfigurator.configure(props);
            }

        } catch (IOException e) {
            throw new  IllegalArgumentException("configure log4j failed.");
        } finally {
            try {
                if (propsStream != null) {
                    propsStream.close();
                }
            } catch (IOException e) {
                // A failure to close is ignored, because configuration has already been applied or
                // has already thrown by then.
                propsStream = null;
            }
        }
    }

}

/*
 * Creates and holds the one EnvConfBuilder that the program's environment lookups use.
 * getBuilderInstance is synchronized, so concurrent first callers share a single instance.
 * getEnvConfBuilder reads the envConfBuilder system property as a class name, loads it and
 * instantiates it through its no-argument constructor. If the class cannot be found or
 * instantiated, the error is logged and BaseEnvConfBuilder is used instead.
 */
package com.huawei.bsp.deploy.util;

import com.huawei.bsp.deploy.def.EnvConfBuilder;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

public class EnvConfBuilderFactory {
    private static final String ENV_CONF_CLASSNAME = "envConfBuilder";
    private static final OssLog logger = OssLogFactory
            .getLog(EnvConfBuilderFactory.class);

    /**
     * Null until the first getBuilderInstance call; it is only assigned under the class lock.
     */
    private static EnvConfBuilder envBuilder = null;

    public static synchronized EnvConfBuilder getBuilderInstance() {
        if (envBuilder == null) {
            envBuilder = getEnvConfBuilder();
        }
        return envBuilder;
    }

    private static EnvConfBuilder getEnvConfBuilder() {
        EnvConfBuilder builder = null;
        // first use the customized builder, if one is configured
        String customizedEnvClassName = SystemUtil
                .getProperty(ENV_CONF_CLASSNAME);

        if (customizedEnvClassName != null) {
            Class<?> customizedClass = null;
            try {
                logger.warn("EnvConfBuilder is {}.", customizedEnvClassName);
                // A missing class is only logged, leaving customizedClass null so the default
                // builder is chosen below.
                customizedClass = Class.forName(customizedEnvClassName);
            } catch (ClassNotFoundException e) {
                logger.error("customizedClass not founde.", e);
            }
            if (customizedClass != null) {
                try {
                    // If the loaded class is not an EnvConfBuilder, the cast throws
                    // ClassCastException, which is not caught here and leaves getBuilderInstance
                    // through the caller.
                    builder = (EnvConfBuilder) customizedClass.newInstance();
                } catch (InstantiationException e) {
                    logger.error("", e);
                } catch (IllegalAccessException e) {
                    logger.error("", e);
                }
            }
        }

        // Reached both when the property is unset and when loading or instantiation failed.
        if (builder == null) {
            logger.warn("use default EnvConfBuilder.");
            builder = new BaseEnvConfBuilder();
        }
        return builder;
    }
}

package com.huawei.bsp.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.helpers.MessageFormatter;

/**
 * 
 * the type Spi message factory
 *
 */
public final class MessageFactory
{
    /**
     * LOGGER_FACTORIES
     */
    public static final Map<String, MessageFactory> LOGGER_FACTORIES = new HashMap<>();
    
    private static final OssLog log = OssLogFactory.getLogger(MessageFactory.class);
    
    /**
     * resourceBundle
     */
    private ResourceBundle resourceBundle = null;
    
    /**
     * 
     * @param baseName
     *            baseName
     */
    private MessageFactory(String baseName) 
    {
        // If the bundle cannot be found, resourceBundle stays null and every lookup returns the
        // caller's default, so construction never fails.
        try
        {
            resourceBundle = ResourceBundle.getBundle(baseName);
            
        }
        catch (MissingResourceException e)
        {
            log.warn("Unable to locate a resource file while attempted to construct a DefaultResourceBundler," +
                    " specifing '{}' for the basename. Instance was created, but will" +
                    " return the default values for the messages",baseName);
        }
    }
    
    /**
     * 
     * @param key
     *            key
     * @param defaultValue
     *            defaultValue
     * @return message
     */
    public final String getStringWithDefault(String key, String defaultValue)
    {
        // A null bundle means loading failed in the constructor, so every key falls back to the
        // default.
        if (resourceBundle != null)
        {
            try
            {
                return resourceBundle.getString(key);
            }
            catch (MissingResourceException e)
            {
                // key not in the bundle: fall back to the default value
                return defaultValue;
            }
        }
        
        return defaultValue;
    }
    
    /**
     * 
     * @param key
     *            key
     * @return message
     */
    public final String getString(String key)
    {
        // The key doubles as the default, so a missing key returns the key text itself.
        return getStringWithDefault(key, key);
    }
    
    /**
     * 
     * @param key
     *            key
     * @param defaultValue
     *            defaultValue
     * @param values
     *            arugment
     * @return message
     */
    public final String getMessageWithDefault(String key, String defaultValue, Object... values)
    {
        StringBuilder buf = new StringBuilder();
        
        // The result always starts with the key. For example, key "a.b" with text "took {} ms"
        // gives "[a.b]: took {} ms".
        buf.append('[').append(key).append("]: ").append(getStringWithDefault(key, defaultValue));
        
        // With no arguments, formatting is skipped, so any "{}" in the text stays literal.
        if (values.length == 0)
        {
            return buf.toString();
        }
        
        // Placeholders are filled in order across the whole string, key included. For example,
        // "[a.b]: took {} ms" with 5 gives "[a.b]: took 5 ms".
        return MessageFormatter.arrayFormat(buf.toString(), values).getMessage();
    }
    
    /**
     * 
     * @param key
     *            key
     * @param values
     *            arugment
     * @return message
     */
    public final String getMessage(String key, Object... values)
    {
        return getMessageWithDefault(key, key, values);
    }
    
    /**
     * 
     * clear cache
     * 
     */
    public static void clearCache()
    {
        // This uses the same lock as getMessageFactory because HashMap is not thread-safe.
        // Instances already handed out stay usable, but later calls reload the bundle.
        synchronized (LOGGER_FACTORIES)
        {
            LOGGER_FACTORIES.clear();
        }
    }
    
    /**
     * 
     * @param baseName
     *            baseName
     * @return MessageFactory
     */
    public static MessageFactory getMessageFactory(String baseName)
    {
        MessageFactory factory = null;
        
        // Append the ".messages" to the base name to ensure that the basename is 
        // specific to the class/context
        String bundleName = baseName + ".messages";
        
        // Every cache read and write happens under this lock, so there is one instance per bundle
        // name.
        synchronized (LOGGER_FACTORIES)
        {
            factory = LOGGER_FACTORIES.get(bundleName);
            
            if (factory == null)
            {
                // Check once again before we create a new instance
                factory = LOGGER_FACTORIES.get(bundleName);
                
                if (factory == null)
                {
                    // A factory whose bundle failed to load is cached too, so loading is not
                    // retried until clearCache.
                    factory = new MessageFactory(bundleName);
                    LOGGER_FACTORIES.put(bundleName, factory);
                }
            }
        }
        
        return factory;
    }
    
    /**
     * 
     * @param clazz clazz
     * @return factory
     */
    public static MessageFactory getMessageFactory(Class<?> clazz)
    {
        // For example, a class in package com.x maps to bundle "com.x.messages".
        return getMessageFactory(clazz.getPackage().getName());
    }
    
    /**
     * 
     * @param clazz clazz
     * @param category category
     * @return factory
     */
    public static MessageFactory getMessageFactory(Class<?> clazz, String category)
    {
        // A null category falls back to the package-only bundle. Category "db" in com.x gives
        // "com.x.db.messages".
        if (category == null)
        {
            return getMessageFactory(clazz);
        }
        // don't use File.separatorChar here. even in Windows platform,
        // it is still '.'
        return getMessageFactory(clazz.getPackage().getName() + "." + category);
    }
}

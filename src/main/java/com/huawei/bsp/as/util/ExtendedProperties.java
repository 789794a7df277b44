/*
 * A Properties whose getProperty replaces ${name} references in values with those names' values,
 * and whose getSubset copies the entries under a key prefix into a new instance with the prefix
 * swapped. Expansion runs on every lookup, not when values are stored.
 */
package com.huawei.bsp.as.util;

import java.util.Properties;

/**
 * 
 * <p>Description: 可扩展的属性类 ，支持变量替换和子集</p>
 */
 
public class ExtendedProperties extends java.util.Properties
{
    private static final long serialVersionUID = 8904709563073950956L;

    public ExtendedProperties()
    {
        super();
    }

    public ExtendedProperties(Properties defs)
    {
        super(defs);
    }

    public String getProperty(String key)
    {
        // Looks up the raw value, defaults included; expand calls back into this method, so
        // referenced values are expanded too.
        String result = super.getProperty(key);
        return result == null ? null : expand(result);
    }

    public String getProperty(String key, String defaultValue)
    {
        String result = getProperty(key);
        // The default is expanded against this object as well.
        return result == null ? expand(defaultValue) : result;
    }

    private String expand(String expr)
    {
        int refStart, refEnd;

        // Nothing shorter than "${x}", four characters, can hold a reference.
        if (expr == null || expr.length() < 4)
        {
            return expr;
        }

        StringBuilder realValue = new StringBuilder(expr.length());
        realValue.append(expr);
        refStart = realValue.indexOf("${");
        refEnd = realValue.indexOf("}", refStart + 2);
        while (refStart >= 0 && refEnd > refStart)
        {
            String paramName = realValue.substring(refStart + 2, refEnd);
            String paramValue = getProperty(paramName);
            if (paramValue != null)
            {
                realValue.replace(refStart, refEnd + 1, paramValue);
                // Scanning resumes after the inserted text, which the recursive lookup has already
                // expanded. Example: with a=x and b=${a}/y, b reads "x/y".
                refStart += paramValue.length();
            }
            else
            {
                // 没找到这个变量，不做替换继续找下一个
                refStart = refEnd + 1;
            }
            refStart = realValue.indexOf("${", refStart);
            refEnd = realValue.indexOf("}", refStart + 2);
        }

        return realValue.toString();
    }

    public ExtendedProperties getSubset(String prefix)
    {
        return getSubset(prefix, "");
    }

    public ExtendedProperties getSubset(String prefix, String newPrefix)
    {
        ExtendedProperties result = new ExtendedProperties();
        for (Object object : keySet())
        {
            String key = object.toString();
            // A key equal to the prefix is skipped; keySet holds only this table's own entries,
            // not the defaults. getSubset("db.", "jdbc.") turns db.url into jdbc.url.
            if (key.startsWith(prefix) && !(key.equals(prefix)))
            {
                // Values are stored already expanded.
                result.put(newPrefix + key.substring(prefix.length()), getProperty(key));
            }
        }

        return result;
    }
}

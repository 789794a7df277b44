/*
 * JAXB binds the name and value attributes of a param element straight onto the fields, because
 * access is by field. There are no setters, so values arrive only through binding.
 */
package com.huawei.bsp.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One configuration item, bound from {@code <param name="port" value="8080"/>}.
 */
@XmlAccessorType( XmlAccessType.FIELD )
public class Param
{
    @XmlAttribute
    private String name;

    @XmlAttribute
    private String value;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}

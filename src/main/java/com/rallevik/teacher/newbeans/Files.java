/*
 * Serializable attachment record that XStream maps under the element name Files, holding an id,
 * name, URL, Stype and Suffix as strings with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 通知附件
 */
@XStreamAlias("Files")
public class Files implements Serializable {
    /**
     * XStream binds fields by name unless they are aliased, so these capitalized names are the
     * element names, and renaming a field changes what it binds to.
     */
    private String Id;
    private String Name;
    private String Url;
    private String Stype;
    private String Suffix;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getStype() {
        return Stype;
    }

    public void setStype(String stype) {
        Stype = stype;
    }

    public String getSuffix() {
        return Suffix;
    }

    public void setSuffix(String suffix) {
        Suffix = suffix;
    }
}

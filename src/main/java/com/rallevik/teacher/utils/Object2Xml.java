/*
 * Turns an XML reply with a Response root into an object using XStream. Blank input or any parse
 * error gives null.
 */
package com.rallevik.teacher.utils;

import com.thoughtworks.xstream.XStream;

/**
 * 把接口返回的 &lt;Response&gt; 报文转成应答对象
 */
public class Object2Xml {

    /**
     * @param xml     应答报文
     * @param root    根节点 Response 对应的类
     * @param aliases 节点名和类, 成对传入
     * @return 解析失败时为 null
     */
    public static Object getObject(String xml, Class<?> root, Object... aliases) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        try {
            XStream xStream = new XStream();
            // Only classes matching these package patterns may be created from the XML.
            xStream.allowTypesByWildcard(new String[]{"com.rallevik.teacher.**", "com.kids.**"});
            // Elements with no matching field are skipped, so extra fields in a reply do not fail
            // parsing.
            xStream.ignoreUnknownElements();
            xStream.processAnnotations(root);
            // Applied after the annotations, so the Response tag always maps to root.
            xStream.alias("Response", root);
            // Reads name and class in pairs. With three arguments, only the first pair is used,
            // because the loop needs both i and i + 1.
            for (int i = 0; i + 1 < aliases.length; i += 2) {
                xStream.alias((String) aliases[i], (Class<?>) aliases[i + 1]);
            }
            // Trimming lets leading whitespace before the root element parse.
            return xStream.fromXML(xml.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 按类上的注解解析 */
    public static Object getObjects(String xml, Class<?> root) {
        // Passes no aliases, so only annotations and the Response alias apply.
        return getObject(xml, root);
    }
}

/*
 * Wraps a list of strings that XStream reads and writes under the ContentList element.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("ContentList")
public class ContentList implements Serializable {
	/**
	 * Because the collection is implicit, each string appears as a sibling element with no wrapper
	 * around the list, e.g. <Content>a</Content><Content>b</Content>.
	 */
	@XStreamImplicit(itemFieldName = "Content")
	private ArrayList<String> Content;

	public ArrayList<String> getContent() {
		return Content;
	}

	public void setContent(ArrayList<String> content) {
		Content = content;
	}

}

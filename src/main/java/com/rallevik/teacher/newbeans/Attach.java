/*
 * Holds a name and a path as two strings with plain getters and setters; XStream maps the class to
 * an element named Attach.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Attach")
public class Attach implements Serializable {
	private String AttachName;
	private String AttachPath;

	public String getAttachName() {
		return AttachName;
	}

	public void setAttachName(String attachName) {
		AttachName = attachName;
	}

	public String getAttachPath() {
		return AttachPath;
	}

	public void setAttachPath(String attachPath) {
		AttachPath = attachPath;
	}

}

/*
 * Holds a mod value and its state as two strings with plain accessors.
 */
package com.rallevik.teacher.newbeans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * XStream names the XML element module rather than the class name, so XML for this class must use
 * module.
 */
@XStreamAlias("module")
public class Mod implements Serializable {
	private String mod;
	private String modstate;

	public String getMod() {
		return mod;
	}

	public void setMod(String mod) {
		this.mod = mod;
	}

	public String getModstate() {
		return modstate;
	}

	public void setModstate(String modstate) {
		this.modstate = modstate;
	}

}

/*
 * Holds the custom permission name string used for push messages.
 */
package com.rallevik.teacher;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.rallevik.teacher.permission.JPUSH_MESSAGE";
	}
	
}

/*
 * Event carrying a list position in a public field; the only constructor always overwrites the -1
 * start value.
 */
package com.rallevik.teacher.event;

public class FeedBackReaderEvent {
	public int position = -1;

	public FeedBackReaderEvent(int position) {
		this.position = position;
	}
}

package com.rallevik.teacher.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item view by index.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the recycled view describing the view to recycle
	 * @param parent
	 *            the parent view returned view should be added into
	 * @return item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Gets an empty item view.
	 * 
	 * @param convertView
	 *            the recycled view describing the view to recycle
	 * @param parent
	 *            the parent view returned view should be added into
	 * @return empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}

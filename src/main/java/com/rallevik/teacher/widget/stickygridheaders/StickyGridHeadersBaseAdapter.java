package com.rallevik.teacher.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter similar to a {@link android.widget.ListAdapter} but including
 * methods for creating/retrieving headers similar to {@link android.widget.Adapter}
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * @return the number of headers needed to represent the data in this adapter
     */
    public int getNumHeaders();

    /**
     * Get a View that displays the header data at the specified position in the data set.
     *
     * @param header          the header whose data we want
     * @param convertView     the old view to
     *                        reuse, if possible. Note: You should check that this view is non-null and of an appropriate type
     *                        before
     *                        using. If it is not possible to convert this view to display the correct data, this method can create a
     *                        new view.
     * @param parent          the parent that this
     *                        view will eventually be attached to
     * @return a View corresponding to the data at the
     * specified position.
     */
    public View getHeaderView(int header, View convertView, ViewGroup parent);


    /**
     * Return the count of items that have a specific header at the index position
     * @param header of the item count that is requested
     * @return number of items that have a header
     */
    public int getCountForHeader(int header);
}

package com.rallevik.teacher.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter similar to a {@link android.widget.ListAdapter} but including
 * methods for creating/retrieving headers similar to {@link android.widget.Adapter}
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Get a View that displays the header data at the specified position in the data set.
     *
     * @param position        the position of the header that should be displayed
     * @param convertView     the old view to
     *                        reuse, if possible. Note: You should check that this view is non-null and of an appropriate type
     *                        before
     *                        using. If it is not possible to convert this view to display the correct data, this method can create a
     *                        new view.
     * @param parent          the parent that this
     *                        view will eventually be attached to
     * @return a View corresponding to the header at the
     * specified position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Get the headerId associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set
     *                 whose header we want.
     * @return The id of the header at the specified position.
     */
    public long getHeaderId(int position);
}

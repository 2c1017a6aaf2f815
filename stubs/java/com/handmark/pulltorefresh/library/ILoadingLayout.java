// Stand-in for the app's modified PullToRefresh library (com.handmark.pulltorefresh): the header's labels.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}

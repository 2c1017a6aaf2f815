// Stand-in for the app's popup window in me.maxwin.view: only its type and dismiss() are used (nothing creates one).
package me.maxwin.view;

import android.widget.PopupWindow;

public class MainPhotoPopupWindow extends PopupWindow {
}

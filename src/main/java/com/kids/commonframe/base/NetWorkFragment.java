/*
 * Fragment counterpart of NetWorkActivity. It creates the common dialog and a NetWorkHelper bound
 * to the host activity, with this fragment as the callback, and forwards both request forms to
 * that helper. The helper exists only after onCreate, so requests must be sent from onCreate
 * onward.
 */
package com.kids.commonframe.base;

import com.kids.commonframe.base.util.net.NetWorkHelper;
import com.kids.commonframe.base.view.CustomDialog;

/**
 * 带网络请求的Fragment基类
 */
public abstract class NetWorkFragment extends BaseFragment implements NetWorkHelper.NetWorkCallBack<BaseEntity> {
    /** 通用提示框 */
    protected CustomDialog dialog;
    private NetWorkHelper<BaseEntity> netWorkHelper;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Built before super.onCreate, where BaseFragment inflates and injects the layout, so both
        // are ready by then; the host activity is already attached at this point.
        dialog = new CustomDialog(getActivity());
        netWorkHelper = new NetWorkHelper<>(getActivity(), this);
        super.onCreate(savedInstanceState);
    }

    /** XML接口请求 */
    public void sendConnection(String bizCode, String[] names, String[] values, int where, boolean showDialog, Class<?> cls) {
        netWorkHelper.sendConnection(bizCode, names, values, where, showDialog, cls);
    }

    /** JSON接口请求 */
    public void sendConnection(String path, Object requestBean, int where, boolean showDialog, Class<?> cls) {
        netWorkHelper.sendConnection(path, requestBean, where, showDialog, cls);
    }

    @Override
    public BaseEntity onParse(int where, Class<?> targetClass, String rawResult) {
        // By default the parse result is null; subclasses override this as needed.
        return null;
    }
}

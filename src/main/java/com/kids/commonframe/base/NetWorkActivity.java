/*
 * Gives activities both request forms, XML-style and JSON-style, through one NetWorkHelper that
 * uses this activity as both its context and its callback.
 */
package com.kids.commonframe.base;

import com.kids.commonframe.base.util.net.NetWorkHelper;

/**
 * 带网络请求的Activity基类
 */
public abstract class NetWorkActivity extends BaseActivity implements NetWorkHelper.NetWorkCallBack<BaseEntity> {
    /**
     * Created at field initialization, before onCreate runs, with this activity as both arguments.
     */
    private final NetWorkHelper<BaseEntity> netWorkHelper = new NetWorkHelper<>(this, this);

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
        // By default the parse result is null; subclasses override this to build their own reply
        // from rawResult.
        return null;
    }
}

/*
 * Tests connectivity once through NetworkUtil.isConnect and reports to a NetCheckHandler, calling
 * exactly one of its two methods synchronously from execute.
 */
package com.obralio.chemistry.user;

import android.content.Context;
import android.widget.Toast;

import com.obralio.chemistry.user.util.NetworkUtil;

/**
 * 用于检查网络是否可连接，连接成功则执行handler的onNetCheckSuccess
 * 失败则执行onNetCheckFail。
 * onNetCheckSuccess or onNetCheckFail只能有一个运行
 */
public class NetCheck {
    private Context context;
    private NetCheckHandler handler;

    public NetCheck(Context context, NetCheckHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void execute() {
        if (NetworkUtil.isConnect(context)) {
            handler.onNetCheckSuccess();
        } else {
            // The toast appears before the handler runs, so callers that also set an error text
            // show both.
            Toast.makeText(context, R.string.net_connect_error,
                    Toast.LENGTH_SHORT).show();
            handler.onNetCheckFail();
        }
    }

    /**
     * 网络检查结果回调
     */
    public interface NetCheckHandler {
        // 网络连接成功时执行
        void onNetCheckSuccess();

        // 网络连接失败时执行
        void onNetCheckFail();
    }
}

/*
 * Callbacks a POST request reports to: cancelled or failed, each with a code and message, or
 * succeeded with the response reader, which is still open.
 */
package com.calbetor.archer.listener;

import java.io.InputStreamReader;

/**
 * POST请求回调, 在线程池的线程上调用
 */
public interface OnPostRunnanleListener {

    void onCancel(int code, String msg);

    void onFailure(int code, String msg);

    /**
     * @param isr 未关闭的响应流, 由实现方读取
     */
    void onSuccess(int code, InputStreamReader isr);
}

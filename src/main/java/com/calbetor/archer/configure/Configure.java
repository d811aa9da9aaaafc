package com.calbetor.archer.configure;

/**
 * Archer 配置
 */
public class Configure {

    /** 线程池 */
    public static class FixThreadPool {
        /** 固定线程数 */
        public static final int NUMBER = 3;
    }

    /** 请求 */
    public static class RunnableConfigure {
        /** 连接超时(毫秒) */
        public static final int CONNECT_TIMEOUT = 10 * 1000;
        /** 读取超时(毫秒) */
        public static final int READ_TIMEOUT = 30 * 1000;
    }
}

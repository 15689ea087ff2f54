/*
 * Holds two volatile flags shared between a worker Runnable and the threads that control it:
 * closed marks a requested stop and running marks whether the loop is active.
 */
package com.nortanex.imclient.net;

/**
 * 有状态的线程
 */
public abstract class StatefulRunnable implements Runnable {
    private volatile boolean closed = false;
    private volatile boolean running = false;

    /**
     * 设置是否是主动关闭
     *
     * @param closed 主动关闭为 true
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * @param running 是否正在运行
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

}

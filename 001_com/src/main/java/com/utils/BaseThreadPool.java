/*
 * A lazily created singleton around one single-thread executor, so tasks given to
 * doTaskBySinglePool run one at a time in submission order.
 */
package com.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class BaseThreadPool {

    private static BaseThreadPool instance;

    private final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    public static synchronized BaseThreadPool getInstance() {
        if (instance == null) {
            instance = new BaseThreadPool();
        }
        return instance;
    }

    /**
     * 在单线程池中按顺序执行任务
     *
     * @param task     任务
     * @param priority 执行任务时线程的优先级
     */
    public void doTaskBySinglePool(Runnable task, int priority) {
        singlePool.execute(() -> {
            // The priority is set on the shared worker thread and stays in place until a later
            // task sets another.
            Thread.currentThread().setPriority(priority);
            task.run();
        });
    }
}

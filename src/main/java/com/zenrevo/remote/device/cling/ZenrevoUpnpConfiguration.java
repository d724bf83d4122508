/*
 * Gives the Android UPnP service a custom thread pool as its default executor, in place of the one
 * the base configuration builds. The pool has 150 core threads, a 200 ceiling and an unbounded
 * queue. Once 150 tasks are running, further tasks wait in the queue, so the rejection handler
 * only comes into play after shutdown.
 */
package com.zenrevo.remote.device.cling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.DefaultUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;

public class ZenrevoUpnpConfiguration extends AndroidUpnpServiceConfiguration {

    @Override
    protected ExecutorService createDefaultExecutorService() {
        // A new pool is built on each call, so each call returns a separate executor.
        return new ZenrevoExecutor();
    }


    public static class ZenrevoExecutor extends ThreadPoolExecutor{

        /**
         * The default pool uses Cling's thread factory and a handler that silently drops rejected
         * tasks.
         */
        public ZenrevoExecutor() {
            this(
                    new DefaultUpnpServiceConfiguration.ClingThreadFactory(),
                    new ThreadPoolExecutor.DiscardPolicy() {
                        @Override
                        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                            super.rejectedExecution(runnable, threadPoolExecutor);
                        }
                    }
            );
        }

        public ZenrevoExecutor(ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            // Core threads are not timed out, so up to 150 threads stay alive once started, even
            // when idle.
            super(
                    150,
                    200,
                    60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    threadFactory,
                    handler
            );
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            if (t != null) {
                // t is set only when the task itself threw; unwrap reaches the underlying cause
                // before the type check.
                Throwable cause = org.seamless.util.Exceptions.unwrap(t);
                if (cause instanceof InterruptedException) {
                    // Interrupted tasks are ignored.
                }
            }
        }
    }
}

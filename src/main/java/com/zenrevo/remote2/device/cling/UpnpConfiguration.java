/*
 * Gives the cling Android service configuration its own thread pool instead of the default
 * executor. UpnpExecutor runs cling tasks on threads from ClingThreadFactory and silently drops
 * any task it rejects.
 */
package com.zenrevo.remote2.device.cling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.DefaultUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.seamless.util.Exceptions;

public class UpnpConfiguration extends AndroidUpnpServiceConfiguration {

    @Override
    protected ExecutorService createDefaultExecutorService() {
        return new UpnpExecutor();
    }

    public static class UpnpExecutor extends ThreadPoolExecutor {
        public UpnpExecutor() {
            // The anonymous DiscardPolicy only delegates to DiscardPolicy, so rejected tasks are
            // dropped without an exception.
            this(
                    new DefaultUpnpServiceConfiguration.ClingThreadFactory(),
                    new DiscardPolicy() {
                        @Override
                        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                            super.rejectedExecution(runnable, threadPoolExecutor);
                        }
                    }
            );
        }

        public UpnpExecutor(ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            // Because the LinkedBlockingQueue is unbounded, the pool keeps at most the 150 core
            // threads. Extra tasks wait in the queue instead of starting threads toward 200, and
            // rejection happens only once the executor is shut down.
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
            if (t != null && Exceptions.unwrap(t) instanceof InterruptedException) {
            }
        }
    }
}

/*
 * Runs Runnables on one of two shared static executors chosen by Priority. LOW goes to a pool
 * whose threads run at Thread.MIN_PRIORITY, and anything else goes to one at NORM_PRIORITY. Both
 * pools build threads with PriorityThreadFactory, which names them per pool and makes them
 * non-daemon.
 */
package cn.callalin.android.saturn.core.compatible.http.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * http thread execute pool
 */
@Deprecated
public class ThreadPool {

    public enum Priority {
        LOW,
        NORMAL
    }
    
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives a core size of 5 and a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = cpuCount + 1;
    private static final int MAXIMUM_POOL_SIZE = cpuCount * 2 + 1;
    
    /**
     * ThreadPoolExecutor adds threads beyond the core size only when the queue refuses a task, and
     * this unbounded queue does not, so tasks here run on one thread in order.
     */
    public static final ThreadPoolExecutor lowPriorityExecutor = new ThreadPoolExecutor(
            1, 
            MAXIMUM_POOL_SIZE, 
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory(Thread.MIN_PRIORITY)
    );
    
    /**
     * The same queue rule caps running threads at CORE_POOL_SIZE; the 10-second keep-alive applies
     * only to threads above the core size.
     */
    public static final ThreadPoolExecutor normalPriorityExecutor = new ThreadPoolExecutor(
    		CORE_POOL_SIZE, 
            MAXIMUM_POOL_SIZE, 
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new PriorityThreadFactory(Thread.NORM_PRIORITY)
    );
    
    public static void executeWithPriority(Runnable r, Priority priority) {
        // Any value other than LOW, including null, goes to the normal pool.
        if (priority == Priority.LOW)
            lowPriorityExecutor.execute(r);
        else
            normalPriorityExecutor.execute(r);
    }
    
    public static void execute(Runnable r) {
        executeWithPriority(r, Priority.NORMAL);
    }
    
    private static class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        /**
         * Static, so shared by both factories: lowPriorityExecutor is initialized first and gets
         * 1, normalPriorityExecutor gets 2, giving names like "pool-1-1-thread-1" and
         * "pool-5-2-thread-1".
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final String namePrefix;

        PriorityThreadFactory(int priority) {
            super();
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            
            namePrefix = "pool-" + 
                          priority + "-" +
                          poolNumber.getAndIncrement() + 
                         "-thread-";
        }
        
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber .getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator, so it is reset to keep workers
            // non-daemon.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}

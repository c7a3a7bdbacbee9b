/*
 * Runs queued BaseCommand tasks one at a time on its own thread, polling the queue every 100 ms
 * until halt clears running. A run result of 2 is handled as a network failure: the first failed
 * task is kept in retryTask and a RetryTask is queued. When a RetryTask later returns 0 after
 * failures, the kept task is queued again and the count is reset.
 */
package unnamed;

import wen.wExplorer;

public final class TaskWorkerThread extends Thread {

    public TaskQueue queue = new TaskQueue();

    public BaseCommand currentTask;

    public wExplorer explorer;

    public BaseCommand retryTask = null;

    /**
     * Counts failures since the last successful retry; from 3 on, each failure is reported through
     * explorer.debug while RetryTasks keep being queued.
     */
    public int failCount = 0;

    /**
     * volatile so the loop sees halt's write from another thread.
     */
    public volatile boolean running = true;

    public TaskWorkerThread(wExplorer explorer) {
        this(explorer, true);
    }

    public TaskWorkerThread(wExplorer explorer, boolean firstStart) {

        super();
        this.explorer = explorer;
        // Only the first start sets these explorer fields.
        if (firstStart) {

            explorer.ac[0] = 1;
            explorer.n = 9;
        }
    }

    public final synchronized void run() {

        while (running) {
            if (!queue.isEmpty()) {

                currentTask = (BaseCommand) queue.next();
                if (currentTask != null) {
                    System.gc();
                    try {
                        int res;
                        // on a network error remember the failed task and queue a retry
                        if ((res = currentTask.run())
                                == 2) {
                            if (failCount >= 3) {
                                explorer.debug(new Exception("Ошибка сети!"));
                            } else {
                                // Only the first failed task is kept, so a failing RetryTask
                                // doesn't replace it. If task A returns 2, retryTask becomes A and
                                // failCount 1. When the RetryTask then returns 0, failCount goes
                                // to 0, A is queued again and retryTask is cleared.
                                if (retryTask==null) {
                                    retryTask = currentTask;
                                }
                            }
                            enqueue(new RetryTask(explorer));

                            failCount++;
                        } else if (res == 0) {
                            if (currentTask instanceof RetryTask) {
                                if (failCount > 0) {
                                    if (retryTask!=null) {
                                        failCount = 0;
                                        enqueue(retryTask);
                                        retryTask = null;
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {

                        // On running out of memory, the network connection is closed after a
                        // collection and the loop goes on to the next task.
                        explorer.debug(e.toString());
                        System.gc();
                        explorer.net.close();
                    } catch (Exception e2) {
                        explorer.debug(e2);
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (Exception ignore) {
            }
        }
    }

    public final void enqueue(BaseCommand cmd) {
        queue.put(cmd);
    }

    public final boolean hasRetryTask() {
        return retryTask != null;
    }

    public final void halt() {
        // Cancels the current task and the network before join, so a task blocked on I/O can
        // return and the loop can exit. The fields are cleared and the connection closed only
        // after the thread has stopped.
        running = false;

        if (currentTask != null) {
            currentTask.cancel();
        }

        explorer.net.cancel();
        try {
            join();
        } catch (Exception ignore) {
        }
        currentTask = retryTask = null;
        explorer.net.close();
    }

}

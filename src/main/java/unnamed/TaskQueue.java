/*
 * FIFO queue shared between threads, with every method synchronized on the queue. next returns
 * null when the queue is empty instead of waiting, so the caller has to poll or wait on its own.
 */
package unnamed;

import java.util.Vector;

/** Очередь задач рабочего потока: первой выполняется поставленная первой. */
public final class TaskQueue {

    public Vector tasks = new Vector();

    public final synchronized void put(Object task) {
        tasks.addElement(task);
    }

    public final synchronized Object next() {
        if (tasks.isEmpty()) {
            return null;
        }
        Object task = tasks.elementAt(0);
        tasks.removeElementAt(0);
        return task;
    }

    public final synchronized boolean isEmpty() {
        return tasks.isEmpty();
    }
}

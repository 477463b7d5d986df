package com.ixtavia.helper.network;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Task Manager, maintain a task execution queue
 * 
 */

public final class TaskQueue {

    /* Store running tasks */
    private ArrayList running = new ArrayList();

    /* Store pending tasks */
    private ArrayList pending = new ArrayList();

    /* Max concurrent threads */
    private int maxConcurrent = 1;

    public TaskQueue() {
        if (maxConcurrent >= 5) {
            maxConcurrent = 4;
        }
    }

    /**
     * Called when an asyncTask finished, and start executing pending tasks.
     * 
     * @param task : the AsyncTask which is finished.
     */
    public final boolean taskFinished(AsyncTask task) {
        if (running.contains(task)) {
            running.remove(task);
        }

        if (pending.size() > 0 && running.size() < maxConcurrent) {
            Object[] pair = (Object[]) pending.get(0);
            pending.remove(pair);
            final AsyncTask pendingTask = (AsyncTask) pair[0];
            Object[] args = (Object[]) pair[1];
            executeTask(pendingTask, args);
        }
        return false;
    }

    /**
     * Execute a asyncTask.
     * 
     * @param task : the asyncTask which will be executed.
     * @param args : the params
     */
    public final boolean executeTask(AsyncTask task, Object... args) {
        if (running.size() < maxConcurrent) {
            running.add(task);
            try {
                if (args != null) {
                    task.execute(args);
                } else {
                    task.execute();
                }
            } catch (RejectedExecutionException e) {
                // the task is dropped if the executor refuses it
            }
        } else {
            Object[] pair = new Object[2];
            pair[0] = task;
            pair[1] = args;
            pending.add(pair);
        }
        return true;
    }
}

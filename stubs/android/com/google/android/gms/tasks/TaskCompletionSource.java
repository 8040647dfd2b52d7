// Stand-in for Google Play services Tasks com.google.android.gms.tasks.TaskCompletionSource: makes a Task and completes
// it; listeners are called on the main looper (those added after completion through a Handler post).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The trySetResult and trySetException methods are absent here, as are Task's getResult and
 * addOnCompleteListener, which the real classes offer.
 */
public class TaskCompletionSource<TResult> {
    private final SourcedTask<TResult> task = new SourcedTask<>();

    public TaskCompletionSource() {
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(true, result, null);
    }

    /**
     * A null exception is accepted here, where the real class throws.
     */
    public void setException(Exception e) {
        task.complete(false, null, e);
    }

    private static final class SourcedTask<TResult> extends Task<TResult> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<Runnable> waiting = new ArrayList<>();
        private boolean complete;
        private boolean successful;
        private TResult result;
        private Exception exception;

        synchronized void complete(boolean successful, TResult result, Exception exception) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.successful = successful;
            this.result = result;
            this.exception = exception;
            for (Runnable r : waiting) {
                mainHandler.post(r);
            }
            waiting.clear();
        }

        private synchronized void whenComplete(Runnable r) {
            if (complete) {
                mainHandler.post(r);
            } else {
                waiting.add(r);
            }
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && successful;
        }

        /**
         * The activity argument is ignored here, whereas the real Task drops the listener once
         * that activity stops.
         */
        @Override
        public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (successful) {
                        listener.onSuccess(result);
                    }
                }
            });
            return this;
        }

        /**
         * The activity is ignored here too, unlike the real Task.
         */
        @Override
        public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (!successful) {
                        listener.onFailure(exception);
                    }
                }
            });
            return this;
        }
    }
}

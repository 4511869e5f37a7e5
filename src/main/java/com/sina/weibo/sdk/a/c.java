/*
 * Runs the subclass's o() inside a FutureTask and hands the result to onPostExecute on the main
 * thread. When N runs, M first sets the running thread's priority to O and then calls o(). N's
 * done() wraps the result with this task in an a holder and posts it as message 1 to the
 * main-looper handler x. That handler calls onPostExecute and then moves the state L from its
 * start value b.U to b.W.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
    Params []P;
    /**
     * Volatile so a state written on one thread is seen by others. In the shown code it is written
     * after construction only on the main thread, after onPostExecute.
     */
    volatile int L = b.U;

    /**
     * Android thread priority applied to the worker thread inside M.call().
     */
    int O = 5;
    // Delivers the background result on the main thread
    Handler x = new Handler(Looper.getMainLooper()) {
        // Only what == 1 is handled. msg.obj is cleared afterwards, so the message no longer holds
        // the result or the task.
        @SuppressWarnings("unchecked")
        @Override
        public final void handleMessage(Message msg) {
            a result = (a) msg.obj;
            switch (msg.what) {
                case 1:
                    result.S.onPostExecute(result.T[0]);
                    result.S.L = b.W;
                    msg.obj = null;
                    break;
            }
        }
    };

    final d<Params, Result> M = new d<Params, Result>() {
        @Override
        public final Result call() {
            Process.setThreadPriority(O);
            return o();
        }
    };


    final FutureTask<Result> N = new FutureTask<Result>(M) {
        @Override
        protected final void done() {
            // get() does not block here because the task has finished. If the wait was
            // interrupted, nothing is posted; if o() threw, its failure is thrown on.
            try {
                Message message = x.obtainMessage(1,
                        new a<Result>(c.this, get()));
                message.sendToTarget();
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
                throw new RuntimeException("An error occurred while executing o()", e.getCause());
            }
        }
    };


    protected abstract Result o();


    protected void onPostExecute(Result result) {
    }

    /**
     * Copies the worker's priority, 10 unless changed, for ordering; compareTo is left to
     * subclasses.
     */
    abstract class PriorityFuture extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public PriorityFuture(d worker) {
            super(worker);
            priority = worker.priority;
        }
    }


    /**
     * The private constructor limits subclasses to code nested in c, such as M.
     */
    abstract static class d<Params, Result> implements Callable<Result> {
        Params []Y;
        int priority = 10;

        private d() {
        }
    }


    static final class a<Data> {
        final Data []T;
        final c S;

        /**
         * Results are stored as a varargs array, and the handler reads only the first.
         */
        @SafeVarargs
        a(c owner, Data ... results) {
            this.S = owner;
            this.T = results;
        }
    }

    // Task states
    public static final class b {
        public static final int U = 1;
        public static final int V = 2;
        public static final int W = 3;
        private static final int []X = new int[] {U, V, W};
        /**
         * Returns a copy, so callers cannot change the state list.
         */
        public static int [] p(){
            return X.clone();
        }
        protected b() {
        }
    }
}

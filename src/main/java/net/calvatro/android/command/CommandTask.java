/*
 * Runs a task once on a background executor and delivers its result through overridable callbacks.
 * executeOnExecutor moves the status from PENDING to RUNNING, calls onPreExecute on the calling
 * thread, stores the params in the worker and hands the future to the executor. The worker runs
 * doInBackground and posts the result, which calls onPostExecute, or onCancelledWithResult after
 * cancel, and then marks the task FINISHED. The invoked flag, set by the worker, lets the future's
 * completion hook post a result only if the worker never started.
 */
package net.calvatro.android.command;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommandTask<Params, Result> {
	private static final ThreadFactory threadFactory;
	private static final BlockingQueue<Runnable> workQueue;
	private static volatile Executor executor;
	private final AtomicBoolean cancelled;
	private final FutureTask<Result> future;
	final AtomicBoolean invoked;
	private volatile TaskStatus status;
	private final BaseTaskCallable<Params, Result> worker;

	static {
		threadFactory = new CommandThreadFactory();
		workQueue = new LinkedBlockingQueue<Runnable>(10);
		// Default executor used by execute: a cached pool, which starts a new thread when no idle
		// one is free instead of queueing the task.
		executor = Executors.newCachedThreadPool();
	}

	public CommandTask() {
		this.cancelled = new AtomicBoolean();
		this.invoked = new AtomicBoolean();
		this.status = TaskStatus.PENDING;
		this.worker = new TaskCallable<Params, Result>(this);
		this.future = new TaskFutureTask<Params, Result>(this, this.worker);
	}

	/**
	 * Callbacks run on whichever thread posts the result, the worker thread or the thread that
	 * completes the future, not on the thread that called execute.
	 */
	private void finish(Result paramObject) {
		if (isCancelled())
			onCancelledWithResult(paramObject);
		else
			onPostExecute(paramObject);
		this.status = TaskStatus.FINISHED;
	}

	/**
	 * Called from the future's completion hook and skipped once the worker has begun, because the
	 * worker posts its own result and a second post would run the callbacks twice.
	 */
	final void postResultIfNotInvoked(Result paramObject) {
		if (!this.invoked.get())
			postResult(paramObject);
	}

	final Result postResult(Result paramObject) {
		finish(paramObject);
		return paramObject;
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result paramObject) {
	}

	protected void onCancelledWithResult(Result result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean cancel(boolean paramBoolean) {
		// The flag is set before the future is cancelled, so a running doInBackground that polls
		// isCancelled sees it even if the future cannot be interrupted.
		this.cancelled.set(true);
		return this.future.cancel(paramBoolean);
	}

	public final boolean isCancelled() {
		return this.cancelled.get();
	}

	public final CommandTask<Params, Result> execute(Params... params) {
		return executeOnExecutor(executor, params);
	}

	public final CommandTask<Params, Result> executeOnExecutor(Executor paramExecutor, Params... params) {
		// A second call throws whether the first run is still going or has finished, so each
		// instance runs at most once.
		if (this.status != TaskStatus.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}
		// Status changes before onPreExecute, so an execute call made from inside that callback
		// also throws.
		this.status = TaskStatus.RUNNING;
		onPreExecute();
		this.worker.params = params;
		paramExecutor.execute(this.future);
		return this;
	}

	public final TaskStatus getStatus() {
		return this.status;
	}
}

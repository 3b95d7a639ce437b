/*
 * Completion hook on a task's future: once the future completes, done posts the result through the
 * owner unless the worker already did. A normal finish posts the value from get, cancellation
 * before the worker started posts null, an interrupted get is only logged, and a failure in
 * doInBackground is rethrown as a RuntimeException carrying its cause.
 */
package net.calvatro.android.command;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFutureTask<Params, Result> extends FutureTask<Result> {
	final CommandTask<Params, Result> owner;

	TaskFutureTask(CommandTask<Params, Result> paramCommandTask,
			Callable<Result> paramCallable) {
		super(paramCallable);
		this.owner = paramCommandTask;
	}

	protected void done() {
		try {
			this.owner.postResultIfNotInvoked(get());
		} catch (InterruptedException localInterruptedException) {
			Log.w("CommandTask", localInterruptedException);
		} catch (ExecutionException localExecutionException) {
			throw new RuntimeException("An error occured while executing doInBackground()", localExecutionException
					.getCause());
		} catch (CancellationException localCancellationException) {
			// When cancelled through cancel, the flag is already set, so finish hands null to
			// onCancelledWithResult rather than onPostExecute.
			this.owner.postResultIfNotInvoked(null);
		}
	}
}

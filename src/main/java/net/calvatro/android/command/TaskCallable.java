/*
 * Worker body of a CommandTask: marks the task invoked, lowers the thread to background priority
 * 10, runs doInBackground with the stored params and posts the result.
 */
package net.calvatro.android.command;

import android.os.Process;

class TaskCallable<Params, Result> extends BaseTaskCallable<Params, Result> {
	final CommandTask<Params, Result> owner;

	TaskCallable(CommandTask<Params, Result> paramCommandTask) {
		this.owner = paramCommandTask;
	}

	public Result call() {
		this.owner.invoked.set(true);
		Process.setThreadPriority(10);
		return this.owner.postResult(this.owner.doInBackground(this.params));
	}
}

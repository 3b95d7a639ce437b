/*
 * Receives a finished or cancelled request's result together with the extras the task was built
 * with.
 */
package net.calvatro.android.command;

import android.os.Bundle;

public abstract interface ResultListener {
	void onResult(TaskResult result, Bundle... extras);
}

/*
 * Gives Callable workers a params array that is filled in before the callable runs.
 */
package net.calvatro.android.command;

import java.util.concurrent.Callable;

abstract class BaseTaskCallable<Params, Result> implements Callable<Result> {
	Params[] params;
}

/*
 * Lifecycle of a CommandTask, which moves only forward from PENDING through RUNNING to FINISHED.
 */
package net.calvatro.android.command;

public enum TaskStatus {
	PENDING, RUNNING, FINISHED;
}

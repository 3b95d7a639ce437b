/*
 * Creates threads named "CommandTask #" followed by a counter that starts at 1 and rises by one
 * per thread, giving "CommandTask #1" and then "CommandTask #2".
 */
package net.calvatro.android.command;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class CommandThreadFactory implements ThreadFactory {
	private final AtomicInteger threadNumber;

	CommandThreadFactory() {
		this.threadNumber = new AtomicInteger(1);
	}

	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, new StringBuilder().append("CommandTask #")
				.append(this.threadNumber.getAndIncrement()).toString());
	}
}

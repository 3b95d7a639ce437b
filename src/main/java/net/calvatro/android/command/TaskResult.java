/*
 * Mutable holder for a request's outcome: a numeric code, parsed data, an optional message and the
 * id of the task that produced it. The no-argument constructor leaves the code and task id at 0
 * and the data and message null until they are set.
 */
package net.calvatro.android.command;

public class TaskResult {
	private int code;
	private Object data;
	private String message;
	private int taskId;

	public TaskResult() {
	}

	public TaskResult(int code, Object data, String message, int taskId) {
		this.code = code;
		this.data = data;
		this.message = message;
		this.taskId = taskId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(Object paramObject) {
		this.data = paramObject;
	}

	public void setMessage(String paramString) {
		this.message = paramString;
	}

	public Object getData() {
		return data;
	}

	public void setTaskId(int paramInt) {
		this.taskId = paramInt;
	}

	public String getMessage() {
		return this.message;
	}

	public int getTaskId() {
		return this.taskId;
	}
}

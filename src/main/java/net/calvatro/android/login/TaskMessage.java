/*
 * Holder tying a fragment to a result code, text and any data payload, set once in the constructor
 * with no setters.
 */
package net.calvatro.android.login;

public class TaskMessage {

    private int code;
    private String text;
    private Object data;

    final BaseFragment fragment;

    public TaskMessage(BaseFragment fragment, int code, String text, Object data) {
        this.fragment = fragment;
        this.code = code;
        this.text = text;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public Object getData() {
        return data;
    }

}

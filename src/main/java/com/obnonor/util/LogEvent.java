/*
 * Carries one log entry: its severity, the log's name, an optional message and an optional
 * throwable.
 */
package com.obnonor.util;

public class LogEvent {

    /**
     * Severity codes rise from INFO 1 to EXCEPTION 4; Log.error uses ERROR and Log.exception uses
     * EXCEPTION.
     */
    public static final short INFO = 1;
    public static final short WARNING = 2;
    public static final short ERROR = 3;
    public static final short EXCEPTION = 4;

    private short _type;
    private String _logName;
    private String _message;
    private Throwable _throwable;

    public LogEvent(short type, String logName, String message, Throwable throwable) {
        _type = type;
        _logName = logName;
        _message = message;
        _throwable = throwable;
    }

    public short getType() {
        return _type;
    }

    /**
     * The text shown to the user: log name, message and the throwable's message.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(_logName);
        if (_message != null) {
            buf.append(": ").append(_message);
        }
        if (_throwable != null) {
            // A throwable without a message shows its toString instead; for log "Tag", no message
            // and a throwable whose message is "x", the text is "Tag: x".
            buf.append(": ").append(_throwable.getMessage() == null ? _throwable.toString() : _throwable.getMessage());
        }
        return buf.toString();
    }
}

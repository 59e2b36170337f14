package com.obnonor.client;

import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.McoException;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.xml.Element;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Runs the MCO calls of event handlers ("mco:id.method(args)") and of resolver expressions.
 * Arguments are quoted strings (unescaped by the session's resolver rules) or bare values; both
 * are converted to the parameter types String, int, long, double and boolean.
 */
public class EventHandler {

    private ClientSessionImpl _session;

    public EventHandler(ClientSessionImpl session) {
        _session = session;
    }

    /** Runs "mco:id.method(args)" (or "mco://..."); failures go to the session's handleException. */
    public void fireEvent(String name, String handler, Element element, ClientEvent event) {
        try {
            String expression = handler.trim();
            if (expression.startsWith("mco://")) {
                expression = expression.substring("mco://".length());
            } else if (expression.startsWith("mco:")) {
                expression = expression.substring("mco:".length());
            } else {
                throw new McoException("badMcoExpression", new String[] {handler});
            }
            resolveMcoArgument(expression, element, event);
        } catch (Exception e) {
            _session.handleException(0, e);
        }
    }

    /** "id.method(args)": the MCO method's result; "id.key": get(key) of the session container id. */
    public Object resolveMcoArgument(String expression, Element element, ClientEvent event)
            throws McoException, EscapeSyntaxException {
        String text = expression.trim();
        int dot = text.indexOf('.');
        int paren = text.indexOf('(');
        // Rejected: no dot, an empty id (dot at 0), a '(' before the first dot, or a '(' without a
        // closing ')' at the end. For example, "f(a.b)" fails because its '(' at 1 comes before
        // its '.' at 3.
        if (dot <= 0 || (paren != -1 && (paren < dot || !text.endsWith(")")))) {
            throw new McoException("badMcoExpression", new String[] {expression});
        }
        // The id ends at the first dot, so in "a.b.c()" the method name is "b.c", which no method
        // matches.
        String id = text.substring(0, dot).trim();
        if (paren == -1) {
            // Looked up among containers added by addContainer, not among MCOs; "prefs.color"
            // returns get("color") of the container "prefs".
            Container container = _session.getContainer(id);
            if (container == null) {
                throw new McoException("unknownMco", new String[] {id, expression});
            }
            return container.get(text.substring(dot + 1).trim());
        }
        Object mco = _session.getMcoContainer().getMco(id);
        if (mco == null) {
            // A session MCO hides a global one with the same id; for "globals" a container is
            // always returned, created on first use.
            mco = _session.getContainerFromContext("globals", "mco").get(id);
        }
        if (mco == null) {
            throw new McoException("unknownMco", new String[] {id, expression});
        }
        String methodName = text.substring(dot + 1, paren).trim();
        // For "cart.add('x', 2)": id "cart", method "add", and argument text "'x', 2", which is
        // taken from after the first '(' up to the final ')'.
        Vector args = parseArguments(text.substring(paren + 1, text.length() - 1), expression);
        return invoke(mco, id, methodName, args, event, expression);
    }

    /**
     * Calls the first public method of the name that takes the arguments (plus, optionally, the
     * event as a last ClientEvent parameter) and whose parameter types they convert to.
     */
    private Object invoke(Object mco, String id, String methodName, Vector args, ClientEvent event,
            String expression) throws McoException {
        // getMethods lists public methods, inherited ones included, in no specified order, so when
        // two overloads both accept the arguments, which one runs is not fixed.
        Method[] methods = mco.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            // One extra last ClientEvent parameter is allowed and receives the event, possibly
            // null; "cart.add('x', 2)" can thus match add(String, int) or add(String, int,
            // ClientEvent).
            boolean withEvent = types.length == args.size() + 1
                    && types[types.length - 1] == ClientEvent.class;
            if (!methods[i].getName().equals(methodName) || (types.length != args.size() && !withEvent)) {
                continue;
            }
            Object[] values = new Object[types.length];
            try {
                for (int j = 0; j < args.size(); j++) {
                    values[j] = convert((String) args.elementAt(j), types[j]);
                }
            } catch (IllegalArgumentException e) {
                // NumberFormatException is an IllegalArgumentException, so a number that does not
                // parse just moves the search to the next method.
                continue;
            }
            if (withEvent) {
                values[types.length - 1] = event;
            }
            try {
                return methods[i].invoke(mco, values);
            } catch (InvocationTargetException e) {
                throw new McoException("mcoCallFailed",
                        new String[] {expression, String.valueOf(e.getTargetException())}, e.getTargetException());
            } catch (IllegalAccessException e) {
                throw new McoException("mcoCallFailed", new String[] {expression, String.valueOf(e)}, e);
            }
        }
        throw new McoException("unknownMcoMethod",
                new String[] {id, methodName, String.valueOf(args.size())});
    }

    /** IllegalArgumentException (or NumberFormatException) when the value does not fit the type. */
    private static Object convert(String value, Class type) {
        // Nothing is trimmed here, so a quoted ' 2' given to an int parameter fails.
        // Boolean.valueOf never fails: any text but "true", in any case, is false.
        if (type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The comma separated arguments: quoted strings unescaped, other values trimmed. */
    private Vector parseArguments(String text, String expression)
            throws McoException, EscapeSyntaxException {
        // For example, "'a,b', 3" gives ["a,b", "3"]: the quoted comma stays in the string, and
        // the bare value ends at the next comma. Empty or blank text gives no arguments.
        Vector args = new Vector();
        int i = skipBlanks(text, 0);
        while (i < text.length()) {
            char quote = text.charAt(i);
            int end;
            if (quote == '\'' || quote == '"') {
                end = i + 1;
                while (end < text.length() && text.charAt(end) != quote) {
                    // A backslash skips the next character, so an escaped quote does not close the
                    // string; a trailing backslash runs past the end and fails below.
                    end += text.charAt(end) == '\\' ? 2 : 1;
                }
                if (end >= text.length()) {
                    throw new McoException("badMcoExpression", new String[] {expression});
                }
                args.addElement(_session.getUiContentHandler().getResolverRegistry()
                        .unescapeString(text.substring(i + 1, end)));
                end = skipBlanks(text, end + 1);
            } else {
                end = text.indexOf(',', i);
                if (end == -1) {
                    end = text.length();
                }
                // Bare values can hold no comma; "1,,2" yields an empty middle argument.
                args.addElement(text.substring(i, end).trim());
            }
            // Only fires after a quoted string: anything but blanks and a comma after the closing
            // quote is an error, as in "'a'b".
            if (end < text.length() && text.charAt(end) != ',') {
                throw new McoException("badMcoExpression", new String[] {expression});
            }
            // A trailing comma, as in "1,", ends the loop with one argument.
            i = skipBlanks(text, end + 1);
        }
        return args;
    }

    private static int skipBlanks(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }
}

/*
 * Pushes an XML element's settings into an object through its public setters that take one String.
 * bind first gives an AbstractMco the container's session, then walks the attributes, skipping the
 * declaration ones, and then the child elements, calling set for each. set builds the setter's
 * name by capitalising the first letter and calls it by reflection. A missing or failing setter
 * stops binding with an InvalidXmlException, and the setters called before it stay applied.
 */
package unnamed;

import com.obnonor.client.mco.AbstractMco;
import com.obnonor.client.mco.McoContainer;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.xml.Element;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

/**
 * Binds a declared MCO to its element.
 */
public class McoBinder {

    /** Attributes of the declaration itself, not handed to setters. */
    private static final String[] s_declarationAttributes = {"id", "class", "src", "scope", "onLoad"};

    /**
     * Only bind reads it, to hand its session to AbstractMco objects.
     */
    private McoContainer _container;

    public McoBinder(McoContainer container) {
        _container = container;
    }

    /**
     * Gives an AbstractMco the container's session, then calls set&lt;Name&gt;(String) for each
     * attribute other than id/class/src/scope/onLoad and for each child element (its text).
     */
    public void bind(Object mco, Element element) throws InvalidXmlException {
        // The session is set before any setter runs, so setters can already use it.
        if (mco instanceof AbstractMco) {
            ((AbstractMco) mco).setSession(_container.getSession());
        }
        // Attributes go before child elements, so when a child has the same name as an attribute,
        // its setter call comes last.
        for (Enumeration e = element.getAttributeNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (!isDeclarationAttribute(name)) {
                set(mco, element, name, element.getAttribute(name));
            }
        }
        for (int i = 0; i < element.getChildCount(); i++) {
            Object child = element.getChildAt(i);
            if (child instanceof Element) {
                // A child with no text passes an empty string, never null, and text is trimmed, so
                // " name " becomes "name". The child's own attributes and deeper children are
                // ignored.
                String text = ((Element) child).getFirstTextChild();
                set(mco, element, ((Element) child).getLocalName(), text == null ? "" : text.trim());
            }
        }
    }

    /**
     * A linear scan with a case-sensitive compare, so "ID" is not a declaration attribute and goes
     * to a setter.
     */
    private static boolean isDeclarationAttribute(String name) {
        for (int i = 0; i < s_declarationAttributes.length; i++) {
            if (s_declarationAttributes[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Calls set&lt;Name&gt;(value); a missing or failing setter is reported as invalid XML. */
    private static void set(Object mco, Element element, String name, String value)
            throws InvalidXmlException {
        // Only the first character is upper-cased: requestMethod gives setRequestMethod. getMethod
        // finds only public methods, inherited ones included, that take exactly one String.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method method = mco.getClass().getMethod(setter, new Class[] {String.class});
            method.invoke(mco, new Object[] {value});
        } catch (NoSuchMethodException e) {
            throw new InvalidXmlException("noMcoSetter",
                    new String[] {setter, name, InvalidXmlException.toString(element)});
        } catch (IllegalAccessException e) {
            throw new InvalidXmlException("mcoSetterFailed",
                    new String[] {setter, InvalidXmlException.toString(element), String.valueOf(e)});
        } catch (InvocationTargetException e) {
            // The report carries the exception thrown inside the setter, not the reflection
            // wrapper.
            throw new InvalidXmlException("mcoSetterFailed", new String[] {setter,
                    InvalidXmlException.toString(element), String.valueOf(e.getTargetException())});
        }
    }
}

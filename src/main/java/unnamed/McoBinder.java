package unnamed;

import com.obnonor.client.mco.McoContainer;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.xml.Element;

/**
 * Binds a declared MCO to its element. SKELETON: bodies to be written.
 */
public class McoBinder {

    public McoBinder(McoContainer container) {
    }

    /**
     * Gives an AbstractMco the container's session, then calls set&lt;Name&gt;(String) for each
     * attribute other than id/class/src/scope/onLoad and for each child element (its text).
     */
    public void bind(Object mco, Element element) throws InvalidXmlException { throw new UnsupportedOperationException("TODO"); }
}

package unnamed;

import com.obnonor.client.ClientSession;
import com.obnonor.client.form.Form;
import com.obnonor.client.form.FormRequest;
import com.obnonor.xml.Element;

/**
 * SKELETON: bodies to be written.
 */
public class FormRequestImpl extends Form implements FormRequest {

    public FormRequestImpl(ClientSession session) {
        super(session);
    }

    /** Binds the element's attributes and children as McoBinder does. */
    public FormRequestImpl(Element element, ClientSession session) {
        super(session);
    }
}

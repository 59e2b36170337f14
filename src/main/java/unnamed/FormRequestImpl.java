package unnamed;

import com.obnonor.client.ClientSession;
import com.obnonor.client.form.Form;
import com.obnonor.client.form.FormRequest;
import com.obnonor.client.form.FormRequestService;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.Element;

/**
 * A Form made by the FormRequestService, blank or from an element.
 */
public class FormRequestImpl extends Form implements FormRequest {

    public FormRequestImpl(ClientSession session) {
        super(session);
    }

    /**
     * Binds the element's attributes and children as McoBinder does, e.g. defaultUrl="f",
     * requestMethod="POST", &lt;formElement&gt;name&lt;/formElement&gt;. A binding failure is
     * logged.
     */
    public FormRequestImpl(Element element, ClientSession session) {
        super(session);
        try {
            new McoBinder(session.getMcoContainer()).bind(this, element);
        } catch (InvalidXmlException e) {
            // The form keeps what was bound before the failure; later attributes and children are
            // not bound.
            LogFactory.getLog(FormRequestService.FORMREQUEST_LOG_NAME).exception(e);
        }
    }
}

/*
 * Tag implementation whose init reads the element's id, src and optional locale attributes and
 * registers a ResourceBundleContainer for src in the session under id. A missing or blank id, or a
 * missing src, makes parseAttributes throw InvalidXmlException. init only logs that failure, so a
 * bad tag leaves no container and does not stop the caller.
 */
package com.obnonor.client.resource;

import com.obnonor.client.tags.AbstractTagImpl;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.AttributeConverter;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.util.LogEvent;
import com.obnonor.util.LogFactory;
import com.obnonor.xml.ElementImpl;

public class ResourceBridge extends AbstractTagImpl {

  /**
   *
   * Constructor for ResourceBridge
   */
  public ResourceBridge() {}	  

  public void init() {
    try {
      parseAttributes();
    } catch (AttributeConversionException exc) {
      LogFactory.getLog("ResourceBundle").log(LogEvent.ERROR, exc);
    } catch (InvalidXmlException exc) {
      LogFactory.getLog("ResourceBundle").log(LogEvent.ERROR, exc);
    }
  }

  protected void parseAttributes()
    throws AttributeConversionException,
    InvalidXmlException {
    String id = getElement().getAttribute("id");
    // The id must be present and not blank (ElementImpl.isBlankId), because it becomes the key
    // under which the container is registered in the session.
    if (AttributeConverter.isEmptyOrNull(id) || ElementImpl.isBlankId(id)) {
      String[] params = { "id", InvalidXmlException.toString(getElement()), InvalidXmlException.toString(getElement().getParent())};
      throw new InvalidXmlException("invalidXmlMissingAttribute", params);
    }
    String src = getElement().getAttribute("src");
    if (AttributeConverter.isEmptyOrNull(src)) {
      String[] params = { "src", InvalidXmlException.toString(getElement()), InvalidXmlException.toString(getElement().getParent())};
      throw new InvalidXmlException("invalidXmlMissingAttribute",params);
    }
    ResourceBundleContainer resBundle = new ResourceBundleContainer(getSession(), src);
    // The container is registered before the locale is read, so a locale that fails conversion is
    // logged by init while the container stays registered with the default locale.
    getSession().addContainer(id, resBundle);  

    String locale = getElement().getAttribute("locale");
    if (locale != null) {
      resBundle.setLocale(locale);
    }
  }

}

/*
 * Holds string resources that are loaded lazily from a ResourceBundle named at construction. Each
 * overridden accessor and mutator is synchronized and first calls loadBundle. loadBundle reads
 * every key of the bundle for the current locale once and stores each value as a
 * StringResourceImpl. Changing the locale clears the loaded flag, so the next access loads the
 * bundle again.
 */
package com.obnonor.client.resource;

import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.Container;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.client.tags.xal.XalAttributeConverter;
import com.obnonor.util.ResourceDictionary;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import unnamed.StringResourceImpl;

public class ResourceBundleContainer
  extends Container
  implements ResourceContainer {

  private String bundleName;

  private Locale locale;

  private boolean loaded;
  
  public ResourceBundleContainer(ClientSession session, String bundleName) {
    super(session);

    // The JVM default locale is used until setLocale is called.
    locale = Locale.getDefault();
    this.bundleName = bundleName;
    loaded = false;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
    // Nothing is loaded here; the bundle for the new locale is read on the next access, and its
    // keys are put over the entries already held.
    loaded = false;
  }

  public void setLocale(String locale)
  throws AttributeConversionException {
    setLocale(XalAttributeConverter.toLocale(locale));
  }
  
  
  
  
  public StringResource getResource(String key) {
    return (StringResource)get(key);
  }

  public synchronized Object get(String key) {
    loadBundle();

    return super.get(key);
  }

  public synchronized boolean containsValue(Object value) {
    loadBundle();

    return super.containsValue(value);
  }

  public synchronized String getName(Object obj) {
    loadBundle();

    return super.getName(obj);
  }

  public synchronized String[] getNames() {
    loadBundle();

    return super.getNames();
  }

  public synchronized Object[] getObjects() {
    loadBundle();

    return super.getObjects();
  }

  public synchronized Object put(String key, Object val) {
    loadBundle();

    return super.put(key, val);
  }

  public synchronized Object remove(String key) {
    loadBundle();

    return super.remove(key);
  }

  public synchronized boolean removeValue(Object val) {
    loadBundle();

    return super.removeValue(val);
  }

  public synchronized int size() {
    loadBundle();

    return super.size();
  }

  private void loadBundle() {
    if (loaded)
      return;

    // Set before the loop because put calls loadBundle again; the flag makes that inner call
    // return at once instead of recursing.
    loaded = true;

    ResourceBundle bundle = ResourceDictionary.getResourceBundle(bundleName, locale);
    Enumeration keys = bundle.getKeys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = bundle.getString(key);

      // Every value is wrapped in a StringResourceImpl, so getResource casts entries to StringResource.
      put(key, new StringResourceImpl(value));
    }
  }
}

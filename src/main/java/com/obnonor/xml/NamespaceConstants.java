package com.obnonor.xml;

public interface NamespaceConstants {

    public static final String MCO_NAMESPACE = "http://obnonor.com/mco";
    public static final String XUPDATE_NAMESPACE = "http://obnonor.com/xupdate";
}

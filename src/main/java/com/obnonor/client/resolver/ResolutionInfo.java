package com.obnonor.client.resolver;

import com.obnonor.xml.Element;

/**
 * Where a resolved value belongs. SKELETON: bodies to be written.
 */
public class ResolutionInfo {

    public static ResolutionInfo createWholeAttributeReplacement(Element element, String attributeName) { throw new UnsupportedOperationException("TODO"); }

    public static ResolutionInfo createWholeTextNodeReplacement(Element element, String feed, int textNodeIndex) { throw new UnsupportedOperationException("TODO"); }
}

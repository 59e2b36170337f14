package com.obnonor.client.resolver;

import com.obnonor.xml.Element;

/**
 * Where a resolved value belongs: a whole attribute, or a whole text node, of an element. The
 * resolver hands it to the MCO in the event attribute "resolverInfo".
 */
public class ResolutionInfo {

    private Element _element;
    /** null for a text node */
    private String _attributeName;
    /** the text node's unresolved text; null for an attribute */
    private String _feed;
    /** -1 for an attribute */
    private int _textNodeIndex;

    /**
     * Exactly one of attributeName and feed is set; textNodeIndex is -1 exactly when attributeName
     * is set.
     */
    private ResolutionInfo(Element element, String attributeName, String feed, int textNodeIndex) {
        _element = element;
        _attributeName = attributeName;
        _feed = feed;
        _textNodeIndex = textNodeIndex;
    }

    public static ResolutionInfo createWholeAttributeReplacement(Element element, String attributeName) {
        return new ResolutionInfo(element, attributeName, null, -1);
    }

    public static ResolutionInfo createWholeTextNodeReplacement(Element element, String feed, int textNodeIndex) {
        return new ResolutionInfo(element, null, feed, textNodeIndex);
    }
}

/*
 * Decides whether a text from an element attribute or text node must be resolved, and resolves it
 * through the session's event handler. A text is resolved only when it starts with "{" and ends
 * with "}", the static s_resolve switch is on and this handler's ignore flag is off. The braces
 * are stripped and the inner text is passed to resolveMcoArgument along with a ClientEvent
 * carrying a ResolutionInfo. The shared parser escapes and unescapes arguments and is bypassed
 * while the ignore flag is set.
 */
package com.obnonor.client.resolver;

import com.obnonor.client.ClientEvent;
import com.obnonor.client.ClientSession;
import com.obnonor.client.mco.McoException;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.EscapeSyntaxParser;
import com.obnonor.util.TypeConversionException;
import com.obnonor.util.TypeUtils;
import com.obnonor.xml.Element;

import unnamed.la;

public final class ResolutionHandler {

  /**
   * Static, so turning resolution off affects every handler in the JVM, while the ignore flag is
   * per instance.
   */
  private static boolean s_resolve = true;
  
  /**
   * One instance shared by all handlers, built with backslash, "{" and "}" for both of its
   * character sets.
   */
  private static EscapeSyntaxParser s_resolverArgumentParser
                                   = new EscapeSyntaxParser(
                                       new char[]{'\\', '{', '}'},
                                       new char[]{'\\', '{', '}'});
  
  private ClientSession _session;
  private boolean _ignoreAllResolutionSyntax = false;

  public ResolutionHandler(ClientSession session) {
    _session = session;
    // Only the exact string "true" in the session parameter la.Q switches off brace handling; any
    // other value or none leaves it on.
    if ("true".equals(session.getParameter(la.Q))) {
      _ignoreAllResolutionSyntax = true;
    }
  }

  public static void setResolve(boolean resolve) {
    s_resolve = resolve;
  }
  public static boolean isResolve() {
    return s_resolve;
  }
  
  public void setIgnoreAllResolutionSyntax(boolean ignore) {
    _ignoreAllResolutionSyntax = ignore;
  }
  public boolean getIgnoreAllResolutionSyntax() {
    return _ignoreAllResolutionSyntax;
  }

  public boolean needsResolving(String text) {
    if (text == null)
      return false;
    if (_ignoreAllResolutionSyntax)
      return false;
    // "{getTitle}" and "{}" qualify; "{getTitle", "x{a}" and an empty string do not, so a
    // qualifying text has at least two characters.
    if (text.startsWith("{") && text.endsWith("}")) {
      return true; // texts starting/ending with {} go to Resolver
    }
    return false;
  }
  
  public String unescapeString(String text)
  throws EscapeSyntaxException {
    if (_ignoreAllResolutionSyntax) {
      return text;
    }
    return s_resolverArgumentParser.parse(text);
  }
  
  public String escapeString(String text) {
    if (_ignoreAllResolutionSyntax) {
      return text;
    }
    return s_resolverArgumentParser.escape(text);
  }

  public String resolveAttribute(Element element,
                                 String attributeName,
                                 String feed)
    throws ResolverException {
    if (needsResolving(feed) && s_resolve) {
      // Drops the outer braces, so "{getTitle}" becomes "getTitle".
      String method = feed.substring(1, feed.length() - 1);
      ResolutionInfo resolutionInfo
        = ResolutionInfo.createWholeAttributeReplacement(element, attributeName);
      ClientEvent event = new ClientEvent(element);
      event.setAttribute("resolverInfo",
                         resolutionInfo);
      try {
        Object resolution = _session.getEventHandler()
                                    .resolveMcoArgument(method, element, event);
        // A null result becomes an empty string, so callers never get null back from a resolved
        // text.
        if (resolution == null)
          return "";
        else
          return TypeUtils.convertToString(resolution);
      } catch (TypeConversionException exc) {
        // All three failure kinds become the same "couldNotResolve" ResolverException carrying the
        // original text.
        throw new ResolverException("couldNotResolve", feed, exc);
      } catch (McoException exc) {
        throw new ResolverException("couldNotResolve", feed, exc);
      } catch (EscapeSyntaxException exc) {
        throw new ResolverException("couldNotResolve", feed, exc);
      }
    } else {
      // Texts that do not qualify, including null, are returned unchanged.
      return feed;
    }
  }
  
  public String resolveTextNode(Element element,
                                String feed,
                                int textNodeIndex)
  throws ResolverException {
    if (needsResolving(feed) && s_resolve) {
      String method = feed.substring(1, feed.length() - 1);
      // Same flow as resolveAttribute, except the ResolutionInfo records the whole text node, its
      // text and its index.
      ResolutionInfo resolutionInfo
        = ResolutionInfo.createWholeTextNodeReplacement(element, feed, textNodeIndex);
      ClientEvent event = new ClientEvent(element);
      event.setAttribute("resolverInfo",
                         resolutionInfo);
      try {
        Object resolution = _session.getEventHandler()
                                    .resolveMcoArgument(method, element, event);
        if (resolution == null)
          return "";
        else
          return TypeUtils.convertToString(resolution);
      } catch (TypeConversionException exc) {
        throw new ResolverException("couldNotResolve", feed, exc);
      } catch (McoException exc) {
        throw new ResolverException("couldNotResolve", feed, exc);
      } catch (EscapeSyntaxException exc) {
        throw new ResolverException("couldNotResolve", feed, exc);
      }
    } else {
      return feed;
    }
  }

}

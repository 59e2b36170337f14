/*
 * Round-trips a ClientInfo through toXml and fromXml; equal toXml output shows that every value
 * written, including the dimension, locale and flag, is read back.
 */
package com.obnonor.xml;

import static org.junit.Assert.assertEquals;

import com.obnonor.session.ClientInfo;

import java.awt.Dimension;
import java.util.Locale;

import org.junit.Test;

public class ClientInfoTest {

    @Test
    public void fromXmlReadsBackWhatToXmlWrote() throws Exception {
        ClientInfo info = new ClientInfo("2.1", "17", "Acme", "Linux", "none", "6.1", "amd64", "agent",
                new Dimension(800, 600), new Locale("fr", "CA"), true);
        ClientInfo copy = new ClientInfo();
        copy.fromXml(info.toXml());
        assertEquals(info.toXml(), copy.toXml());
    }
}

/*
 * Wraps the given instructions in an xu:modifications element and hands it to
 * XmlUpdateNamespaceHandler along with a registry that knows only the document "ui". setUp
 * reparses that document before each test, so each test starts from the same panel holding labels
 * a and b.
 */
package com.obnonor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obnonor.xml.xupdate.UpdateException;
import com.obnonor.xml.xupdate.XmlUpdate;

import org.junit.Before;
import org.junit.Test;

public class XmlUpdateTest {

    private Document _doc;
    private DocumentRegistry _registry = new DocumentRegistry() {
        public Document getUiDocument() {
            return _doc;
        }

        public Document findDocument(String name) {
            return "ui".equals(name) ? _doc : null;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The UI update listener is static, so it is cleared here to keep a listener from another
        // test from being called.
        XmlUpdate.setUiUpdateListener(null);
        _doc = ParserFactory.getParser().parseXml("<ui><panel id='p'><label id='a' text='A'/><label id='b'>B</label></panel></ui>");
    }

    private void update(String instructions, DocumentRegistry registry) throws Exception {
        Element modifications = ParserFactory.getParser().parseXml(
                "<xu:modifications xmlns:xu='http://obnonor.com/xupdate'>" + instructions + "</xu:modifications>").getRootElement();
        new XmlUpdateNamespaceHandler().receiveDispatch(modifications, registry);
    }

    @Test
    public void eachInstructionChangesTheDocument() throws Exception {
        // Trace: append gives a,b,c; insert-before label[1] gives z,a,b,c; insert-after a gives
        // z,a,y,b,c; removing b gives z,a,y,c. Since y is a button, label[3] is c.
        update("<xu:append select='//panel'><label id='c'/></xu:append>"
                + "<xu:insert-before select='//label[1]'><label id='z'/></xu:insert-before>"
                + "<xu:insert-after select=\"/ui/*/label[@id='a']\"><button id='y'/></xu:insert-after>"
                + "<xu:remove select=\"//*[@id='b']\"/>"
                + "<xu:update select=\"//label[@id='a']/@text\">A2</xu:update>"
                + "<xu:update select='/ui/panel/label[3]'>C</xu:update>", _registry);
        Element panel = _doc.getElementById("p");
        String ids = "";
        for (int i = 0; i < panel.getChildCount(); i++) {
            ids += ((Element) panel.getChildAt(i)).getAttribute("id");
        }
        assertEquals("zayc", ids);
        assertEquals("A2", _doc.getElementById("a").getAttribute("text"));
        assertEquals("C", _doc.getElementById("c").getFirstTextChild());
    }

    @Test
    public void failuresEndInUpdateExceptionsWithPlainMessages() throws Exception {
        String[][] cases = {
            {"<xu:remove select='//none'/>", "The select \"//none\" of the update instruction \"remove\" found nothing."},
            {"<xu:rename select='//panel'/>", "The update instruction \"rename\" is not known."},
            {"<xu:remove select='//panel'/>", "No document registry was supplied for the update."}};
        for (int i = 0; i < cases.length; i++) {
            try {
                // The third case passes a null registry to reach its message.
                update(cases[i][0], i < 2 ? _registry : null);
                fail(cases[i][0]);
            } catch (UpdateException e) {
                assertEquals(cases[i][1], e.getMessage());
            }
        }
    }
}

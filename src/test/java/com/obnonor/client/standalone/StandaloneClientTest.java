/*
 * Checks StandaloneClient's command-line handling, its start sequence and
 * Configuration.parseInterval. The parsed parameters live in a static _params table that is read
 * once per JVM. Because of that, each construction clears the table through reflection first;
 * otherwise arguments from an earlier test would still be seen.
 */
package com.obnonor.client.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.Test;

public class StandaloneClientTest {

    /** Each bad command line throws after printing its message and the usage. */
    @Test
    public void badParametersAreRefused() throws Exception {
        // A parameter name without a leading dash is invalid.
        assertRefused(new String[] {"initialPage", "x"}, "invalid parameter strings: initialPage");
        // A trailing option with no value after it is refused.
        assertRefused(new String[] {"-offlineMode", "clientOnly", "-initialPage"}, "invalid parameter strings: -initialPage");
        // Otherwise valid arguments still fail when -initialPage is absent.
        assertRefused(new String[] {"-offlineMode", "clientOnly"}, "-initialPage is missing");
        assertRefused(new String[] {"-initialPage", "index.xal"}, "must be a classpath:// page");
    }

    /** The first start ends in the licence check, which no licence passes; a second is refused. */
    @Test
    public void startRunsOnce() throws Exception {
        clearParameters();
        StandaloneClient client = new StandaloneClient(new String[] {"-initialPage", "classpath://none.xal",
            "-offlineMode", "clientOnly", "-pd", "true"});
        assertEquals(StandaloneClient.STARTUP_INVALID_LICENSE, client.start());
        // Even though the first start failed its licence check, the client counts as started.
        assertEquals(StandaloneClient.STARTUP_ALREADY_STARTED, client.start());
    }

    /** splashTime: milliseconds, seconds or minutes; blank gives none; other text is refused. */
    @Test
    public void intervalsParse() {
        // A bare number is milliseconds; an s suffix multiplies by 1000 (2s gives 2000) and m by
        // 60000.
        assertEquals(new Long(500), Configuration.parseInterval("500"));
        assertEquals(new Long(2000), Configuration.parseInterval("2s"));
        assertEquals(new Long(60000), Configuration.parseInterval("1m"));
        // Whitespace-only input gives null rather than zero.
        assertNull(Configuration.parseInterval(" "));
        try {
            Configuration.parseInterval("soon");
            fail("soon");
        } catch (NumberFormatException e) {
        }
    }

    /** The parameters are read once a JVM; cleared, the next client reads its own. */
    private static void clearParameters() throws Exception {
        // The field is private and static, so setAccessible is needed and get takes null as its
        // instance.
        Field params = StandaloneClient.class.getDeclaredField("_params");
        params.setAccessible(true);
        ((Hashtable) params.get(null)).clear();
    }

    private void assertRefused(String[] args, String message) throws Exception {
        clearParameters();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The stream autoflushes, so printed holds all of the output before the assertions read
        // it.
        System.setOut(new PrintStream(printed, true));
        try {
            new StandaloneClient(args);
            // Reaching this line means the constructor accepted the arguments.
            fail("accepted " + args[0]);
        } catch (RuntimeException e) {
            // On failure, the assertion message shows everything that was printed.
            assertTrue(printed.toString(), printed.toString().indexOf(message) != -1);
            assertTrue(printed.toString().indexOf("Usage:") != -1);
        } finally {
            // Restored in finally so later tests print to the real console.
            System.setOut(out);
        }
    }
}

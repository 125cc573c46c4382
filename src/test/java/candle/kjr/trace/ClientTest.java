/*
 * Tests the trace Client, switched on once per class through system properties that pick LOCAL
 * mode, a temporary trace file and ALL parameters. One test writes entry, print and exit records
 * plus stderr text, then checks the file after terminate has stopped the log thread. Others check
 * how parameter strings pick which components, units and entries trace which classes, and how
 * TraceOptionsDialog reads and sets those parameters. The last checks that a response-time record
 * turns into an HTTP request to the host named by eba.hostname. All tests share Client's static
 * state.
 */
package candle.kjr.trace;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ClientTest {
    static File file;
    /**
     * Standard error is written into the trace file by the first test, so the original stream is
     * kept here and put back after the class.
     */
    static PrintStream err = System.err;

    @BeforeClass
    public static void switchOn() throws Exception {
        file = File.createTempFile("trace", ".log");
        // The properties are all set before Client.initialize is called.
        System.setProperty("kjr.trace.mode", "LOCAL");
        System.setProperty("kjr.trace.file", file.getPath());
        System.setProperty("kjr.trace.params", "ALL");
        Client.initialize(null);
    }

    @AfterClass
    public static void restore() {
        System.setErr(err);
    }

    /**
     * Turns an Enumeration into the toString of each element.
     */
    static List<String> names(java.util.Enumeration e) {
        List<String> list = new java.util.ArrayList<>();
        while (e.hasMoreElements()) list.add(e.nextElement().toString());
        return list;
    }

    @Test
    public void recordsLandInTheTraceFileUntilTerminate() throws Exception {
        Unit unit = new Unit("Traced", "test.comp", "1.0");
        Function f = unit.entry(entryOf.Public, "work()");
        f.print("working");
        f.exitFunction(42);
        // print then println must leave a line holding just "A" in the trace file.
        System.err.print("A");
        System.err.println();
        // The file is read only after terminate, and the log thread must have stopped by then.
        Client.terminate();
        String text = Files.readString(file.toPath());
        assertTrue(text, text.contains("-(0)"));
        assertFalse(text, text.contains("(null)"));
        assertTrue(text, text.contains("Traced.work()\") Entry"));
        assertTrue(text, text.contains("working"));
        assertTrue(text, text.contains("Exit (int) 42"));
        assertTrue(text, text.contains(" *** (0) Trace mode: LOCAL"));
        assertTrue(text, text.lines().anyMatch(l -> l.equals("A")));
        assertFalse(Client.logthread.isAlive());
    }

    @Test
    public void filtersSelectWhatIsTraced() {
        Unit foo = new Unit("Foo", "filter.comp", "1.0");
        Unit bar = new Unit("Bar", "other.comp", "1.0");
        Function a = foo.entry(entryOf.Public, "a()"), c = foo.entry(entryOf.Public, "c()");
        Function b = bar.entry(entryOf.Public, "b()");
        // ERROR applies everywhere, and FLOW only to components matching "filter", so Bar in
        // other.comp traces errors but not flow.
        Client.setParams("ERROR (COMP:filter FLOW)");
        assertTrue(a.isTracing(classOf.Flow));
        assertFalse(b.isTracing(classOf.Flow));
        assertTrue(b.isTracing(classOf.Error));
        // Each call replaces the earlier filter: FLOW now holds for unit Bar through "Ba", DETAIL
        // only for entry Foo.c, and Foo.a traces neither.
        Client.setParams("(UNIT:Ba FLOW) (ENTRY:Foo.c DETAIL)");
        assertTrue(b.isTracing(classOf.Flow));
        assertTrue(c.isTracing(classOf.Detail));
        assertFalse(a.isTracing(classOf.Detail));
        assertFalse(a.isTracing(classOf.Flow));
        Client.setParams("INPUT");
        assertTrue(a.isTracing(classOf.Input));
        Client.setParams("FLOW");
        assertFalse(a.isTracing(classOf.Input));
        Client.setParams("ALL");
        assertTrue(a.isTracing(classOf.Flow) && b.isTracing(classOf.Detail));
        // An empty string turns everything off, ERROR included.
        Client.setParams("");
        assertFalse(a.isTracing(classOf.Flow) || b.isTracing(classOf.Error));
        Client.setParams("ALL");
        // Components, units and functions met so far can be listed by name.
        assertTrue(names(Client.getComps()).containsAll(List.of("filter.comp", "other.comp")));
        assertEquals(List.of("Foo"), names(Client.getUnits("filter.comp")));
        List<String> functions = names(Client.getFunctions("filter.comp", "Foo"));
        Collections.sort(functions);
        assertEquals(List.of("Foo.a()", "Foo.c()"), functions);
    }

    @Test
    public void theDialogSetsTheFilter() throws Exception {
        Unit unit = new Unit("Dialog", "dialog.comp", "1.0");
        Function f = unit.entry(entryOf.Public, "f()");
        String before = Client.params();
        // With the stored params cleared, the dialog opens with an empty text field.
        Client.traceparams = null;
        TraceOptionsDialog dialog = new TraceOptionsDialog(new JFrame(), true);
        assertEquals("", dialog.paramText.getText());
        // The list offers three preset choices.
        assertEquals(3, dialog.paramList.getItemCount());
        assertNotNull(dialog.tree);
        dialog.paramText.setText("ALL");
        dialog.okButton.doClick();
        assertEquals("ALL", Client.params());
        assertTrue(f.isTracing(classOf.Flow));
        dialog = new TraceOptionsDialog(new JFrame(), false);
        assertEquals("ALL", dialog.paramText.getText());
        // Choosing NONE clears the text field, and OK then applies an empty filter.
        dialog.paramList.setSelectedItem("NONE");
        assertEquals("", dialog.paramText.getText());
        dialog.okButton.doClick();
        assertFalse(f.isTracing(classOf.Flow));
        dialog = new TraceOptionsDialog(new JFrame(), false);
        dialog.paramText.setText("ERROR");
        // Cancel leaves the empty filter set by the previous dialog.
        dialog.cancelButton.doClick();
        assertEquals("", Client.params());
        Client.setParams(before);
    }

    @Test
    public void aResponseTimeRecordReachesTheEbaHost() throws Exception {
        ArrayBlockingQueue<String> got = new ArrayBlockingQueue<>(1);
        // Port 0 takes a free port on the loopback address; the handler stores the request URI in
        // a one-slot queue and answers with the two bytes "ok".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            // The host value includes the server's chosen port.
            System.setProperty("eba.hostname", "127.0.0.1:" + server.getAddress().getPort());
            new Unit("Timed", "time.comp", "1.0").entry(entryOf.Public, "t()").createResponseTimeRecord("took 5");
            // Waits up to ten seconds; null means no request arrived.
            String uri = got.poll(10, TimeUnit.SECONDS);
            assertNotNull(uri);
            assertTrue(uri, uri.startsWith("/candle/kyvnull.html?") && uri.contains("took"));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Checks that HelpManager turns topic ids into file URLs under candle/fw/resources/help, prefers a
 * page in the default locale's subfolder, opens pages when dialog Help buttons are clicked, and
 * answers attribute help from properties files. A one-time setup writes a shell script that
 * appends every URL it is given to opened.txt. nextOpened reads and clears that file, so each test
 * sees only the URLs it opened itself.
 */
package candle.kjr.help;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URI;
import java.util.Locale;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import candle.kjr.Fakes;
import candle.kjr.swing.wizard.WizardDialog;
import candle.kjr.trace.TraceOptionsDialog;
import candle.kjr.util.Affinity;

public class HelpManagerTest {
    static File opened;

    /** The system's opener, as the cmd stand-in finds it on PATH: records the URL it is given. */
    @BeforeClass
    public static void recordingOpener() throws Exception {
        // The bin folder is created inside the test classes root, found through the URL of the
        // root resource.
        File bin = new File(new File(HelpManagerTest.class.getResource("/").toURI()), "bin");
        bin.mkdirs();
        opened = new File(bin, "opened.txt");
        File opener = new File(bin, "xdg-open");
        // The script appends its first argument as one line, so each URL the loader opens adds one
        // line to opened.txt.
        Files.writeString(opener.toPath(), "#!/bin/sh\necho \"$1\" >> '" + opened + "'\n");
        opener.setExecutable(true);
        // Initialization happens once for the whole class, after the script exists, so every test
        // shares the same DefaultBrowserLoader.
        HelpManager.initialize(new DefaultBrowserLoader());
    }

    static String nextOpened() throws Exception {
        // Polls at most 100 times at 100 ms each, about ten seconds, until the file exists and is
        // non-empty. If it still does not exist after that, readString throws.
        for (int i = 0; i < 100 && (!opened.exists() || Files.readString(opened.toPath()).isEmpty()); i++) {
            TimeUnit.MILLISECONDS.sleep(100);
        }
        String text = Files.readString(opened.toPath()).trim();
        // Deleting the file means the next call waits for a URL opened after this one.
        opened.delete();
        return text;
    }

    static void assertPage(String url, String page, String anchor) {
        // The URL must use the single-slash file: form. It must name an existing file whose path
        // ends with the help folder and page. A null anchor requires the URL to have no fragment.
        assertTrue(url, url.startsWith("file:/") && !url.startsWith("file://"));
        URI uri = URI.create(url);
        assertTrue(url, new File(uri.getPath()).isFile());
        assertTrue(url, uri.getPath().endsWith("/candle/fw/resources/help/" + page));
        assertEquals(anchor, uri.getFragment());
    }

    @Test
    public void aTopicOpensItsPageThroughTheLoader() throws Exception {
        assertPage(HelpManager.idToURL("kfw.dialog.trace"), "trace.htm", "options");
        HelpManager.loadTopic("kfw.dialog.trace", null);
        assertPage(nextOpened(), "trace.htm", "options");
        // An unknown kfw id and an id with another prefix both give null. Loading the latter opens
        // nothing, so opened.txt is not recreated.
        assertNull(HelpManager.idToURL("kfw.no.such.topic"));
        assertNull(HelpManager.idToURL("xyz.some.topic"));
        HelpManager.loadTopic("xyz.some.topic", null);
        assertFalse(opened.exists());
    }

    @Test
    public void aPageInTheLocalesFolderIsTakenFirst() throws Exception {
        // The folder path is relative to the working directory. With Locale.JAPAN as the default,
        // both topics resolve into ja_JP, and trace keeps its options anchor.
        File folder = new File("candle/fw/resources/help/ja_JP");
        Locale locale = Locale.getDefault();
        try {
            folder.mkdirs();
            for (String page : new String[] {"trace.htm", "linkwizard.htm"}) {
                Files.writeString(new File(folder, page).toPath(), "<html></html>");
            }
            Locale.setDefault(Locale.JAPAN);
            assertPage(HelpManager.idToURL("kfw.dialog.linkwizard"), "ja_JP/linkwizard.htm", null);
            assertPage(HelpManager.idToURL("kfw.dialog.trace"), "ja_JP/trace.htm", "options");
        } finally {
            // Restoring the locale and removing the pages keeps the other tests resolving to the
            // shared pages.
            Locale.setDefault(locale);
            for (File page : folder.listFiles()) page.delete();
            folder.delete();
        }
    }

    @Test
    public void theDialogsHelpButtonsOpenTheirTopics() throws Exception {
        TraceOptionsDialog trace = new TraceOptionsDialog(new JFrame(), false);
        // Fakes.find matches the trace button by its text Help and the wizard's button by its
        // component name WizardDialog._help.
        Fakes.find(trace, JButton.class, "Help").doClick();
        assertPage(nextOpened(), "trace.htm", "options");
        WizardDialog wizard = new WizardDialog(new JFrame(), "wizard", null) { };
        Fakes.find(wizard, JButton.class, "WizardDialog._help").doClick();
        assertPage(nextOpened(), "linkwizard.htm", null);
    }

    @Test
    public void attributeHelpAnswersFromTheShippedSettings() throws Exception {
        String framework = Affinity.globalAffinity().toString();
        // Group s of attribute s.a1 picks the page attr_s.htm, and the attribute part becomes the
        // upper-case anchor A1.
        String url = HelpManager.attributeURL(framework, "s.a1");
        assertTrue(url, url.startsWith("file:/") && !url.startsWith("file://"));
        assertTrue(url, url.endsWith("/fw//resources/help/attr_s.htm#A1"));
        File help = new File(new File(HelpManagerTest.class.getResource("/").toURI()), "candle/fw/resources/help");
        help.mkdirs();
        // Key grp holds the group's text and key size the attribute's, so grp.size gives Size of
        // it and any grp.* group lookup gives Group title.
        Files.writeString(new File(help, "attr_grp.properties").toPath(), "grp=Group title\nsize=Size of it\n");
        assertEquals("Size of it", HelpManager.attributeHelpString(framework, "grp.size"));
        assertEquals("Group title", HelpManager.groupHelpString(framework, "grp.any"));
        // A string that is not a valid affinity yields null instead of an exception.
        assertNull(HelpManager.attributeHelpString("not an affinity!", "grp.size"));
    }
}

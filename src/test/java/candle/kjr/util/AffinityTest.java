/*
 * Checks Affinity's 43-character strings: reading and printing, setting and clearing parts,
 * combining and comparing values, a match predicate, and the application map read from two
 * properties files. Expected values come from systems, which pads a short prefix with zeros, so
 * each assertion shows only the characters that differ. The map lookups need the files to be
 * written to the class-path root and loaded before any lookup runs.
 */
package candle.kjr.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

public class AffinityTest {
    /**
     * systems takes only the zeros after its prefix, so "1A" gets 41 of them and the length stays
     * 43.
     */
    static final String ZEROS = "0".repeat(43);

    /** An affinity with the given characters at the start of the system part. */
    static Affinity systems(String start) throws AffinityException {
        return new Affinity(start + ZEROS.substring(start.length()));
    }

    @Test
    public void anAffinityStringReadsAndPrintsAndItsPartsAreSetAndCleared() throws Exception {
        Affinity a = systems("1A");
        assertEquals("1A" + ZEROS.substring(2), a.toString());
        assertTrue(Affinity.isValid("1A"));
        assertFalse(Affinity.isValid("1A!"));
        a.setAll(Affinity.Versions);
        // Setting Versions changes only the two characters after the first 2 + 30, leaving 9 zeros
        // behind them.
        assertEquals("1A" + "0".repeat(30) + "##" + "0".repeat(9), a.toString());
        a.setAll(Affinity.All);
        assertEquals("#".repeat(43), a.toString());
        assertTrue(a.allSet(Affinity.All));
        a.clearAll(Affinity.All);
        assertTrue(a.allClear(Affinity.All));
        assertEquals(ZEROS, a.toString());
    }

    @Test
    public void affinitiesCombineAndCompare() throws Exception {
        Affinity small = systems("1"), large = systems("3"), other = systems("4");
        // Each chain starts from new Affinity(...) because the assertions after it still expect
        // small and large to equal systems("1") and systems("3").
        assertEquals(systems("3"), new Affinity(small).or(other).xor(other).or(large));
        assertEquals(small, new Affinity(large).and(small));
        assertTrue(small.properSetOf(large));
        assertFalse(large.properSetOf(small));
        // The test expects "1" to lie within "3" but to share nothing with "4".
        assertFalse(small.properSetOf(other));
        assertTrue(large.superSetOf(small));
        assertFalse(small.superSetOf(large));
        assertTrue(small.intersectsWith(large));
        assertFalse(small.intersectsWith(other));
        assertTrue(small.matchSubset(large));
        Affinity versions = new Affinity();
        versions.setAllVersions();
        // With only its versions set, a copy meets the original in the Versions part but not in
        // Systems.
        assertTrue(versions.intersectsWith(new Affinity(versions), Affinity.Versions));
        assertFalse(versions.intersectsWith(new Affinity(versions), Affinity.Systems));
        AffinityMatchPredicate match = new AffinityMatchPredicate(x -> x.intersectsWith(large));
        assertTrue(match.execute(small));
        // An argument that is not an Affinity gives false rather than an exception.
        assertFalse(match.execute("not an affinity"));
    }

    @Test
    public void theApplicationMapNamesAffinities() throws Exception {
        File dir = new File(AffinityTest.class.getResource("/").toURI());
        new File(dir, "appmaps").mkdirs();
        String mask = systems("1").toString();
        try (FileWriter w = new FileWriter(new File(dir, "appmaps/apps.properties"))) {
            // apps.properties maps the name to the mask and the mask back to the name;
            // ids.properties maps the mask to the id mon.
            w.write("name.Monitor=" + mask + "\nmask." + mask + "=Monitor\n");
        }
        try (FileWriter w = new FileWriter(new File(dir, "appmaps/ids.properties"))) {
            w.write("mask." + mask + "=mon\n");
        }
        Affinity.loadApplicationMap("appmaps", "apps.properties", "ids.properties");
        assertEquals(systems("1"), Affinity.getAffinity("Monitor"));
        assertEquals("Monitor", Affinity.getApplicationName(mask));
        assertEquals("mon", Affinity.getApplicationId(systems("1")));
        // A mask with no entry in the id map gives "???".
        assertEquals("???", Affinity.getApplicationId(systems("2")));
        Array map = Affinity.getApplicationMap();
        assertEquals("Monitor", ((Pair) map.at(0)).first);
        Array installed = new Array();
        installed.add("OTHER");
        assertEquals(0, Affinity.getInstalledApplicationMap(installed).size());
    }
}

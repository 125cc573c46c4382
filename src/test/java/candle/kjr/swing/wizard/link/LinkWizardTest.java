/*
 * Tests LinkWizard and its slides against a small in-memory model built from stub attribute,
 * filter, link, target, source and workplace peers. The workplace keeps links in stored and writes
 * each add, replace and remove into calls, which the tests compare. Each test finds the wizard's
 * buttons by name, fills slide fields, calls synchronize to refresh button state, then clicks. One
 * test builds a new link through the name, target, context and filter slides, and another edits,
 * deletes or cancels a stored link. The rest check slide bookkeeping, the filter table's chained
 * editors, row moves and removal, and how rows turn back into filter peers.
 */
package candle.kjr.swing.wizard.link;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.*;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import candle.kjr.Fakes;
import candle.kjr.model.*;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.panel.xml.XMLPanelSerializerTest;
import candle.kjr.swing.wizard.WizardDialog;

/** The link wizard over a small model of the test's own. */
public class LinkWizardTest {

    /**
     * Always of STRING type; toString gives the name, so attributes show by name in combos and
     * lists.
     */
    static class Attribute implements AttributePeer {
        final String name;
        Attribute(String name) { this.name = name; }
        public String getName() { return name; }
        public int getType() { return STRING; }
        public String toString() { return name; }
    }

    static class Filter implements FilterPeer {
        /**
         * Plain fields so tests can set them directly without the setters.
         */
        AttributePeer attribute; int connector, operator; Object value;
        public AttributePeer getAttribute() { return attribute; }
        public int getConnector() { return connector; }
        public int getOperator() { return operator; }
        public Object getValue() { return value; }
        public void setAttribute(AttributePeer a) { attribute = a; }
        public void setConnector(int c) { connector = c; }
        public void setOperator(int o) { operator = o; }
        public void setValue(Object v) { value = v; }
    }

    static class Named implements Identifiable {
        /**
         * id is an Object while setId takes an int, so ids are stored as Integer and match the
         * Integer keys of the workplace map.
         */
        Object id; String name, description;
        public Object getId() { return id; }
        public String getName() { return name; }
        public String getDescription() { return description; }
        public void setId(int id) { this.id = id; }
        public void setName(String name) { this.name = name; }
        public void setDescription(String d) { description = d; }
        /**
         * String.valueOf shows a null name as "null" rather than throwing.
         */
        public String toString() { return String.valueOf(name); }
    }

    static class Link extends Named implements LinkPeer {
        Object sourceId, targetId, mode; Vector filters = new Vector();
        public boolean addFilter(FilterPeer f) { return filters.add(f); }
        public void addSymbolAssign(JTree tree, String symbol, Object obj) { }
        public void cleanup() { }
        /**
         * Returns a fresh one-node tree each call.
         */
        public JTree getAttributeTree(LinkTargetPeer t, Object s) { return new JTree(new DefaultMutableTreeNode("symbols")); }
        public CPanel getEditorPanel(Object def, Hashtable service) { return null; }
        public FilterPeer getFilter(int i) { return (FilterPeer) filters.get(i); }
        public int getFilterCount() { return filters.size(); }
        public Vector getFilters() { return filters; }
        public Object getSelectionMode() { return mode; }
        public Object getSourceId() { return sourceId; }
        public Object getTargetId() { return targetId; }
        public PanelDataPool makePanelDataPool() { return new Fakes.Pool(); }
        public void saveEditorPanelData(CPanel panel, Object source) { }
        /**
         * The default selection mode is the string "single".
         */
        public void setDefaultSelectionMode() { mode = "single"; }
        public void setFilters(Vector f) { filters = f; }
        public void setSelectionMode(Object m) { mode = m; }
        public void setSourceId(Object s) { sourceId = s; }
        public void setTargetId(Object t) { targetId = t; }
    }

    /**
     * Shared single instances, so equality checks against the filters compare the same objects.
     */
    static final Attribute CITY = new Attribute("city"), HOST = new Attribute("host");

    static class Target extends Named implements LinkTargetPeer {
        Object view, mode;
        /**
         * The fixed id "tgt" matches what the workplace resolves.
         */
        Target() { id = "tgt"; name = "Target workspace"; }
        public AttributePeer getAttribute(String id) { return null; }
        /**
         * A fresh Vector with both shared attributes on each call.
         */
        public Vector getAttributeList(Object t) { return new Vector(List.of(HOST, CITY)); }
        public JTree getAttributeTree(Object p) { return null; }
        public Object getSelectionMode() { return mode; }
        public Object getView() { return view; }
        public void setSelectionMode(Object o) { mode = o; }
        public void setView(Object v) { view = v; }
    }

    /**
     * A panel definition with a "targets" combo bound to field "target" and a "view" text field
     * bound to "view"; the replace adds a handler class element right after the opening Panel tag.
     */
    static final String SELECTOR = XMLPanelSerializerTest.definition("GridLayout",
            "<Component type=\"JComboBox\" name=\"targets\" fieldNumber=\"target\"/>"
            + "<Component type=\"JTextField\" name=\"view\" fieldNumber=\"view\"/>")
            .replace("<Panel>", "<Panel><HandlerClass className=\"candle.kjr.panel.CPanelBaseHandler\"/>");

    static class Source extends Named implements LinkSourcePeer {
        final Target target;
        Source(Target target) { id = "src"; name = "Source"; this.target = target; }
        public LinkTargetPeer getLinkTarget(Object view, JTree src, TreePath path) { return target; }
        public CPanel getLinkTargetSelectorPanel(Hashtable m) {
            CPanel panel = XMLPanelSerializerTest.build(SELECTOR, null);
            ((JComboBox) panel.getComponent("targets")).setModel(new DefaultComboBoxModel(new Object[] {null, target}));
            return panel;
        }
        public ListModel getPotentialTargetViews(Object o) { return null; }
        /**
         * Ignores the attribute name and returns two Attribute objects that serve as value choices
         * in the filters table.
         */
        public Object getValue(String attribute) { return new Vector(List.of(new Attribute("Denver"), new Attribute("Austin"))); }
    }

    static class Workplace implements WorkplacePeer {
        final Target target = new Target();
        final Source source = new Source(target);
        final Map<Object, LinkPeer> stored = new LinkedHashMap<>();
        final List<String> calls = new ArrayList<>();
        /**
         * A duplicate id returns DUPLICATE_KEY before anything is recorded, so calls lists only
         * successful adds.
         */
        public int addLink(LinkPeer l) {
            if (stored.containsKey(l.getId())) return DUPLICATE_KEY;
            calls.add("add " + l.getId() + " " + l.getName());
            stored.put(l.getId(), l);
            return SUCCESS;
        }
        public void destroyInformationPanel(JComponent panel) { }
        /**
         * Only the ids "tgt" and "src" resolve; any other id gives null.
         */
        public Identifiable getIdentifiableObject(Object id) { return "tgt".equals(id) ? target : "src".equals(id) ? source : null; }
        /**
         * The list entry is itself the link when it is a LinkPeer.
         */
        public LinkPeer getLink(JList list, Object index) { return index instanceof LinkPeer ? (LinkPeer) index : null; }
        public JList getLinkList(LinkSourcePeer s) { return new JList(new DefaultListModel()); }
        public LinkSourcePeer getLinkSource(Object id) { return "src".equals(id) ? source : null; }
        public LinkTargetPeer getLinkTarget(Object id) { return "tgt".equals(id) ? target : null; }
        public ExpressionPeer makeExpression(Object def) { return null; }
        public FilterPeer makeFilter() { return new Filter(); }
        public JComponent makeInformationPanel(String info) { return new JTextArea(info); }
        public LinkPeer makeLink() { return new Link(); }
        /**
         * Remove and replace record the call and succeed but leave stored unchanged.
         */
        public int removeLink(LinkPeer l) { calls.add("remove " + l.getId()); return SUCCESS; }
        public int replaceLink(LinkPeer l) { calls.add("replace " + l.getId() + " " + l.getName()); return SUCCESS; }
        /**
         * Puts the given link at index, then appends every stored link after it.
         */
        public void insertElementAt(JList list, Object link, int index) {
            DefaultListModel model = (DefaultListModel) list.getModel();
            model.add(index, link);
            for (LinkPeer l : stored.values()) model.addElement(l);
        }
    }

    /**
     * Keys by the autoboxed int id and ties the link to the stub source and target ids.
     */
    static Link stored(Workplace w, int id, String name) {
        Link l = new Link();
        l.setId(id);
        l.setName(name);
        l.sourceId = "src";
        l.targetId = "tgt";
        w.stored.put(id, l);
        return l;
    }

    static JButton button(WizardDialog wizard, String name) {
        // Wizard buttons are found by the component name "WizardDialog._" plus the button name.
        return Fakes.find(wizard, JButton.class, "WizardDialog._" + name);
    }

    static void start(WizardDialog wizard) {
        // Synchronize after showing the first slide so the buttons reflect that slide.
        wizard.showSlide(wizard.getFirstSlide());
        wizard.synchronize();
    }

    @Test
    public void aNewLinkIsNamedTargetedFilteredAndAdded() {
        Workplace w = new Workplace();
        // With id 1 taken, the new link is expected under id 2.
        stored(w, 1, "old");
        LinkWizard wizard = new LinkWizard(new JFrame(), w, w.source, CITY, null);
        start(wizard);
        // Starting from a source, the wizard opens on the link list; Next leads to the name slide.
        button(wizard, "next").doClick();
        LinkNameSlide name = (LinkNameSlide) wizard.getCurrentSlide();
        wizard.synchronize();
        // Both Next and Finish stay disabled while the name is empty.
        assertFalse(button(wizard, "next").isEnabled());
        assertFalse(button(wizard, "finish").isEnabled());
        // Text field 0 is the name and field 1 the description.
        Fakes.first(name, JTextField.class, 0).setText("New link");
        Fakes.first(name, JTextField.class, 1).setText("its description");
        wizard.synchronize();
        assertTrue(button(wizard, "next").isEnabled());
        button(wizard, "next").doClick();
        LinkTargetSlide target = (LinkTargetSlide) wizard.getCurrentSlide();
        // Index 1 picks the target; index 0 is the null entry.
        Fakes.first(target, JComboBox.class, 0).setSelectedIndex(1);
        Fakes.first(target, JTextField.class, 0).setText("main view");
        wizard.synchronize();
        assertTrue(button(wizard, "next").isEnabled());
        button(wizard, "next").doClick();
        assertTrue(wizard.getCurrentSlide() instanceof LinkContextSlide);
        // The context slide needs no input here.
        button(wizard, "next").doClick();
        LinkFiltersSlide filters = (LinkFiltersSlide) wizard.getCurrentSlide();
        JTable table = Fakes.first(filters, JTable.class, 0);
        // Only attribute and value are set; the operator is expected to default to EQUAL.
        table.setValueAt(CITY, 0, LinkFiltersSlide.ATTRIBUTE);
        table.setValueAt("Denver", 0, LinkFiltersSlide.VALUE);
        wizard.synchronize();
        button(wizard, "finish").doClick();
        // Exactly one call, an add, and no replace or remove.
        assertEquals(List.of("add 2 New link"), w.calls);
        Link added = (Link) w.stored.get(2);
        assertEquals("its description", added.getDescription());
        assertEquals("tgt", added.getTargetId());
        assertEquals("main view", w.target.getView());
        assertEquals(1, added.getFilterCount());
        assertEquals(CITY, added.getFilter(0).getAttribute());
        assertEquals(FilterPeer.EQUAL, added.getFilter(0).getOperator());
        assertEquals("Denver", added.getFilter(0).getValue());
    }

    @Test
    public void aStoredLinkIsEditedDeletedOrLeftAlone() {
        Workplace w = new Workplace();
        Link link = stored(w, 7, "stored");
        // A wizard opened on a link starts at the name slide with its fields filled in.
        LinkWizard edit = new LinkWizard(new JFrame(), w, link, null, null);
        start(edit);
        LinkNameSlide name = (LinkNameSlide) edit.getCurrentSlide();
        assertEquals("stored", Fakes.first(name, JTextField.class, 0).getText());
        Fakes.first(name, JTextField.class, 0).setText("renamed");
        edit.synchronize();
        assertTrue(button(edit, "finish").isEnabled());
        button(edit, "finish").doClick();
        assertEquals(List.of("replace 7 renamed"), w.calls);

        w.calls.clear();
        // Opened on the source, the wizard lists links; selecting one enables Delete, which
        // removes it.
        LinkWizard list = new LinkWizard(new JFrame(), w, w.source, null, null);
        start(list);
        JList links = Fakes.first(list, JList.class, 0);
        links.setSelectedValue(link, false);
        list.synchronize();
        assertTrue(button(list, "delete").isEnabled());
        button(list, "delete").doClick();
        assertEquals(List.of("remove 7"), w.calls);

        w.calls.clear();
        LinkWizard cancelled = new LinkWizard(new JFrame(), w, link, null, null);
        start(cancelled);
        // Cancel must leave the workplace untouched.
        button(cancelled, "cancel").doClick();
        assertTrue(w.calls.isEmpty());

        // A wizard with one anonymous slide; after busy then ready, Delete must stay disabled.
        WizardDialog plain = new WizardDialog(new JFrame(), "plain", null) { };
        plain.addSlide(new candle.kjr.swing.wizard.Slide(plain, "only") { });
        start(plain);
        plain.busy();
        plain.ready();
        assertFalse(button(plain, "delete").isEnabled());
    }

    @Test
    public void slidesKeepTheirPlaceAndShowWithoutTheirParts() {
        WizardDialog plain = new WizardDialog(new JFrame(), "plain", null) { };
        candle.kjr.swing.wizard.Slide first = new candle.kjr.swing.wizard.Slide(plain, "first") { };
        candle.kjr.swing.wizard.Slide last = new candle.kjr.swing.wizard.Slide(plain, "last") { };
        plain.addSlide(first);
        plain.addSlide(last);
        plain.showSlide(last);
        // Removing a slide before the shown one must not change the current slide.
        plain.removeSlide(first);
        assertSame(last, plain.getCurrentSlide());

        Workplace w = new Workplace() {
            // A null link list must still let the wizard open on its list slide.
            public JList getLinkList(LinkSourcePeer s) { return null; }
        };
        LinkWizard wizard = new LinkWizard(new JFrame(), w, w.source, null, null);
        start(wizard);
        assertTrue(wizard.getCurrentSlide() instanceof LinkListSlide);
        // A context slide for a null link must synchronize four buttons without throwing.
        new LinkContextSlide(wizard, w, null).synchronize(new JButton(), new JButton(), new JButton(), new JButton());
    }

    @Test
    public void aPickInTheFiltersTableMovesOnAndFillsTheRow() {
        Workplace w = new Workplace();
        WizardDialog dialog = new WizardDialog(new JFrame(), "filters", null) { };
        LinkFiltersSlide slide = new LinkFiltersSlide(dialog, w, stored(w, 4, "picked"), CITY);
        // prepare fills the table from the link's filters.
        slide.prepare();
        JTable table = Fakes.first(slide, JTable.class, 0);
        slide.editCellAt(0, LinkFiltersSlide.ATTRIBUTE);
        ((JComboBox) table.getEditorComponent()).setSelectedItem(CITY);
        assertEquals(List.of(0, LinkFiltersSlide.VALUE), List.of(table.getEditingRow(), table.getEditingColumn()));
        assertEquals("EQ", table.getValueAt(0, LinkFiltersSlide.OPERATOR));
        ((JComboBox) table.getEditorComponent()).setSelectedIndex(1);
        assertEquals(List.of(1, LinkFiltersSlide.ATTRIBUTE), List.of(table.getEditingRow(), table.getEditingColumn()));
        assertEquals("AND", table.getValueAt(0, LinkFiltersSlide.CONNECTOR));
    }

    @Test
    public void theFiltersTableEditsRowsAndKeepsItsBounds() {
        Workplace w = new Workplace();
        Link link = stored(w, 3, "filtered");
        // Ten filters alternating CITY and HOST, values v0 to v9, all NOT_EQUAL joined by OR.
        for (int i = 0; i < 10; i++) {
            Filter f = new Filter();
            f.attribute = i % 2 == 0 ? CITY : HOST;
            f.value = "v" + i;
            f.operator = FilterPeer.NOT_EQUAL;
            f.connector = FilterPeer.OR;
            link.addFilter(f);
        }
        WizardDialog dialog = new WizardDialog(new JFrame(), "filters", null) { };
        LinkFiltersSlide slide = new LinkFiltersSlide(dialog, w, link, CITY);
        slide.prepare();
        JTable table = Fakes.first(slide, JTable.class, 0);
        assertEquals("v8", table.getValueAt(8, LinkFiltersSlide.VALUE));
        // Column 1, the attribute column, is expected at a preferred width of 156.
        assertTrue(table.getColumnModel().getColumn(1).getPreferredWidth() == 156);

        // Neither moving rows 7–8 down nor moving rows 0–1 up changes the values or the selection.
        table.setRowSelectionInterval(7, 8);
        slide.doDown(null);
        assertEquals(List.of("v7", "v8"), List.of(table.getValueAt(7, 3), table.getValueAt(8, 3)));
        assertArrayEquals(new int[] {7, 8}, table.getSelectedRows());
        table.setRowSelectionInterval(0, 1);
        slide.doUp(null);
        assertEquals(List.of("v0", "v1"), List.of(table.getValueAt(0, 3), table.getValueAt(1, 3)));
        assertArrayEquals(new int[] {0, 1}, table.getSelectedRows());

        // Row 8 goes before row 7, so index 7 still names the original row 7 when it is removed.
        slide.removeRow(8);
        slide.removeRow(7);
        assertTrue(table.isCellEditable(7, LinkFiltersSlide.ATTRIBUTE));
        JComboBox attributes = (JComboBox) ((DefaultCellEditor) table.getColumnModel().getColumn(1).getCellEditor()).getComponent();
        // The attribute editor offers a blank entry first, then the attributes.
        assertEquals(List.of("", CITY, HOST).toString(), List.of(attributes.getItemAt(0), attributes.getItemAt(1), attributes.getItemAt(2)).toString());
        assertTrue(table.isCellEditable(7, LinkFiltersSlide.VALUE));
        JComboBox values = (JComboBox) ((DefaultCellEditor) table.getColumnModel().getColumn(3).getCellEditor()).getComponent();
        assertEquals("Austin", values.getItemAt(1).toString());

        // A null operator in row 0 comes back from getFilters as EQUAL.
        table.setValueAt(null, 0, LinkFiltersSlide.OPERATOR);
        List<String> shown = new ArrayList<>();
        // Logs the row and column of each model event fired during synchronize.
        table.getModel().addTableModelListener(e -> shown.add(e.getFirstRow() + "," + e.getColumn()));
        Vector result = slide.getFilters();
        assertEquals(FilterPeer.EQUAL, ((FilterPeer) result.get(0)).getOperator());

        JButton delete = new JButton(), back = new JButton(), next = new JButton(), finish = new JButton();
        // synchronize is expected to fire an update for row 0's operator cell, show and enable
        // Delete, and enable Finish.
        slide.synchronize(delete, back, next, finish);
        assertTrue(shown.toString(), shown.contains("0," + LinkFiltersSlide.OPERATOR));
        assertTrue(delete.isVisible() && delete.isEnabled());
        assertTrue(finish.isEnabled());
    }
}

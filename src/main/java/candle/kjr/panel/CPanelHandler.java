package candle.kjr.panel;

import java.util.Hashtable;

/** The panel handler interface allows for additional processing prior
    to the panel being build and also processing related to this class
    after the functionality of the panel is constructed. It also will
    provide a method whereby the location of the panel can be obtained
    at a later point.
 * <p>
 * Backward Compatibility:<br>
 * Once this class is available in a public, released build, you cannot add any new
 * method headings to the interface. Deprecate any methods you do not need anymore.
 */

public interface CPanelHandler
{
    /**
     * This interface field is implicitly public, static and final, and it has the same value as
     * the serialVersionUID in CPanelDialog and CPanelGroup. An interface field of this name does
     * not itself control serialization.
     */
    long serialVersionUID = 262144;
    /** The afterDataLoaded method is called after a particular panel has
       been populated with data.  Any post processing that
       has to take place after loading of the control values can be done in
       this method. */
    void afterDataLoaded();

    /** The afterPanelBuilt method is called by CPanelDialog once the
        panel has been built. This method is for any final
        processing */
    void afterPanelBuilt();


    /** The beforePanelBuilt method is called immediately prior to building
        the panel. This method is for any pre-processing required
        @param myPanelDialog is the dialog whose panel is about to be
        built */
    void beforePanelBuilt(CPanelDialog myPanelDialog);


    /** The cleanup method is called when the panel or the CPanelDialog
        is cleaned up. */
    void cleanup();

    /** The defaultData method is called by CPanel.defaultData(). */
    void defaultData();

    /** The getData method allows some pre-processing prior to the user
        calling CPanel.getData() and receiving his data from the panel. */
    void getData();

    /** The isValid method is called by CPanel.isValid().
       @return true for data is valid. */
    boolean isValid();

    /** The resetData method is called by CPanel.resetData(). */
    void resetData();

    /** The savePanelReference method is called by CPanelDialog after all
        components of the panel, including the Reset, Default and Help
        buttons when requested, are added.
        <p>
        If the number of parameters of this function are changed, CPanelDialog
        must be updated accordingly.
        <p>
        In addition to saving the reference to the panel, you should save
        the acess to any of the internal controls of the panel
        that are needed by any of the other methods of this
        Interface. The references should be variables of the Handler Class
        and not within the method.

        If saving a reference to the panel makes sense, certain uses of
        the object refence may require additional processing to place the
        panel into a particular state.  This could include allowing the
        panel to be visible. The handler class should not make the topPanel
        visible. This is reserved for the initial user of the panel.
    @param panel the reference to the panel */
    void savePanelReference(CPanel panel);

    /** The setContext method is called by CPanelDialog before the panel
        is built.
        <p>
        If the number of parameters of this function are changed,
        CPanelDialog must be updated accordingly.
    @param isp_context contains the hashtable of key-value pairs that
    contain all the data required to correctly build the values for the
    controls on this panel */
    void setContext(Hashtable isp_context);

    /** The setData method is called by CPanel.setData().
    @param data is the object that is processed by this method and
    fed back into the controls */
    void setData(Object data);

}

/*
 * Forwards each action event it receives, unchanged, to paramList_actionPerformed on the
 * TraceOptionsDialog given to its constructor.
 */
package candle.kjr.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceOptionsDialog_paramList_actionAdapter implements ActionListener {
    TraceOptionsDialog adaptee;

    TraceOptionsDialog_paramList_actionAdapter(TraceOptionsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.paramList_actionPerformed(e);
    }
}

/*
 * Forwards each action event it receives, unchanged, to cancelButton_actionPerformed on the
 * TraceOptionsDialog given to its constructor.
 */
package candle.kjr.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceOptionsDialog_cancelButton_actionAdapter implements ActionListener {
    TraceOptionsDialog adaptee;

    TraceOptionsDialog_cancelButton_actionAdapter(TraceOptionsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}

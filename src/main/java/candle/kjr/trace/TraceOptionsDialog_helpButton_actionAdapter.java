/*
 * Forwards each action event it receives, unchanged, to helpButton_actionPerformed on the
 * TraceOptionsDialog given to its constructor.
 */
package candle.kjr.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TraceOptionsDialog_helpButton_actionAdapter implements ActionListener {
    TraceOptionsDialog adaptee;

    TraceOptionsDialog_helpButton_actionAdapter(TraceOptionsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.helpButton_actionPerformed(e);
    }
}

package app.marking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
	final MarkListPanel panel;
	
	private final int index;
	
	RemoveButtonListener(final MarkListPanel parent, final int index) {
		this.panel = parent;
		this.index = index;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		panel.model.markTest(index);
	}
	
}

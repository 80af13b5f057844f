/*
 * On any action, tells the view's container to show the menu.
 */
package marks.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {
	final ExerciseView view;
	
	BackButtonListener(ExerciseView view) {
		this.view = view;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		view.container.showMenu();
	}
}

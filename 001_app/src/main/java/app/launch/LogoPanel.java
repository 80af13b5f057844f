/*
 * Start-screen panel that has a white background and a single label showing an image from the
 * Icons folder under the workspace misc directory. A one-cell GridBagLayout centres the label.
 * initLabel must run before addLabel because it creates the label and installs the layout that the
 * constraints in addLabel are meant for.
 */
package app.launch;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.config.Workspace;
import app.core.LanguageListener;

public class LogoPanel extends JPanel
	implements LanguageListener {
	
	private static final long serialVersionUID = 1L;
	
	private JLabel logoLabel;
	
	public LogoPanel() {
		
		initLabel();
		addLabel();
	}
	
	private void initLabel() {
		
		final String path;
		
		final ImageIcon logoIcon;
		
		setLayout(new GridBagLayout());
		
		setBackground(Color.WHITE);
		
		path = Workspace.getMiscDir() + File.separator
				+ "Icons" + File.separator
				+ "ASys.png";
        
        logoIcon = new ImageIcon(path);
        
        logoLabel = new JLabel(logoIcon);
	}
	
	private void addLabel() {
		
		final GridBagConstraints gbc;
		
		gbc = new GridBagConstraints();
		
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// Weights of 0.5 in the single cell still give it all spare space, and fill BOTH stretches
		// the label, keeping a 5-pixel margin on each side.
		gbc.weighty = 0.5;
		gbc.weightx = 0.5;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		
		this.add(logoLabel, gbc);
	}

	/**
	 * The panel has no text to translate, yet MainFrame still forwards every language change to
	 * it.
	 */
	@Override
	public void onLanguageChanged() {}
}

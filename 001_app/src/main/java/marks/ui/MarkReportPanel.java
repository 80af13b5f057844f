/*
 * Shows a read-only table with each project and its marks for one source. The user can filter it
 * by name, open a text report per student, and save the table as tab-separated text or as an .xls
 * workbook. The constructor builds and lays out the filter field and the buttons, and loadMarks
 * later swaps in a table filled from SourceRegistry with its mouse and key listeners. The listener
 * classes keep this panel and read its table field when an event arrives, so they act on whichever
 * table is current. translateHeaders sets the header captions and reapplies them when the language
 * changes.
 */
package marks.ui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import app.core.Translator;
import app.home.ExerciseContainer;
import misc.FileUtils;
import registry.SourceRegistry;

public class MarkReportPanel extends ExerciseView {
	private static final long serialVersionUID = 1L;
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private JPanel filterPanel;
	private JLabel filterLabel;
	/**
	 * Package-visible so that FilterKeyListener can read the typed text.
	 */
	JTextField filterField;
	
	/**
	 * Starts as an empty placeholder that buildTable replaces. The listeners reach the table
	 * through this field rather than keeping their own reference.
	 */
	JTable table = new JTable();
	private JScrollPane scrollPane = new JScrollPane();
	private JButton saveButton;
	
	public MarkReportPanel(ExerciseContainer container, int sourceId) {
		super(container, sourceId);
		
		// createComponents must run first, because placeComponents adds the filter panel and save
		// button that it creates.
		this.createComponents();
		this.placeComponents();
	}

	
	@Override
	protected void createComponents() {
		super.createComponents();
		
		this.setLayout(new GridBagLayout());
		
		// Filter
		filterPanel = new JPanel();
		filterField = new JTextField(20);
		filterLabel = new JLabel("Filter by: ");
		filterPanel.setLayout(new FlowLayout());
		filterPanel.add(filterLabel);
		filterPanel.add(filterField);
		
		// Buttons
		saveButton = new JButton("Save mark report");
		
		labelTranslator.bind(filterLabel, "@0300", "Filter by: ");
		labelTranslator.bind(saveButton, "@0301", "Save mark report");
		
		// Events
		filterField.addKeyListener(new FilterKeyListener(this));
		saveButton.addActionListener(new SaveButtonListener(this));
	}

	
	@Override
	protected void placeComponents() {
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(10, 0, 5, 0);
		this.add(filterPanel, c);
		
		c.gridy = 1;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		// Only this row has vertical weight, so extra height goes to the table while the filter
		// and button rows keep their preferred height.
		c.weighty = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 50, 0, 50);
		this.add(scrollPane, c);
		
		JPanel buttonPanel = new JPanel();
		
		c.gridy = 2;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		// Vertical fill without horizontal fill keeps the button row centred at its natural width.
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(0, 5, 5, 5);
		buttonPanel.add(saveButton);
		buttonPanel.add(backButton);
		this.add(buttonPanel, c);
	}
	
	
	@Override
	public void loadMarks() {
		buildTable();
		this.addBackButton();
	}
	
	
	private void buildTable() {
		String[] columns = createColumns();
		String[][] data = createRows();
		// Every call builds a new table and shows it through setViewportView below, so any earlier
		// table and its listeners are no longer on screen.
		table = new ReadOnlyTable(this, data, columns);
		
		// Column names are blank until this call, and it needs the new table's columns to exist
		// already.
		translateHeaders();
		
		table.setFillsViewportHeight(true);
		// Clicking a header sorts the rows. filterRows later installs its own sorter in place of
		// this one.
		table.setAutoCreateRowSorter(true);
		table.addMouseListener(new TableMouseListener(this));
		table.addKeyListener(new SpaceSelectListener(this));
		
		scrollPane.setViewportView(table);
	}
	
	
	private String[] createColumns() {
		// One column for the student name, one per active criterion and one for the final mark.
		// The names stay empty here because translateHeaders fills them in.
		String[] columns = new String[1 + registry.getActiveCriterionNames(sourceId).size() + 1];
		
		for(int i = 0; i < columns.length; i++)
			columns[i] = "";
		
		return columns;
	}
	
	
	private String[][] createRows() {
		List<String> keys = registry.getActiveCriterionNames(sourceId);
		List<String> students = registry.getProjectNames(sourceId);
		String[][] data = new String[ students.size() ][];
		
		for(int r = 0; r < data.length; r++) {
			String student = students.get(r);
			List<String> marks = registry.getMarks(sourceId, student);
			data[r] = new String[1 + keys.size() + 1];
			data[r][0] = student;
			
			// Marks are copied right-aligned, starting at the final-mark column and moving left,
			// and the columns left before them get "--". With 3 criteria (5 columns) and marks [7,
			// 8], the row becomes [student, --, --, 7, 8]. With null marks, every column after the
			// name is "--".
			int c = data[r].length - 1;
			
			if (marks != null)
				for (int i = marks.size() - 1; i >= 0; i--)
					data[r][c--] = marks.get(i);
			
			for (; c >= 1; c--)
				data[r][c] = "--";
		}
		
		return data;
	}
	
	
	void filterRows(String filterText) {
		TableModel model = table.getModel();
		// Each call installs a new sorter over the current model, with no sort keys set.
		TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
		table.setRowSorter(sorter);
		
		// Blank or whitespace-only text removes the filter. Other text is quoted, so it matches
		// literally and ignoring case anywhere in the student name in column 0: typing "an" keeps
		// "Anna" and "Dan".
		if (filterText.trim().length() == 0)
			sorter.setRowFilter(null);
		else
			sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(filterText), 0));
	}
	
	
	void showDetail(int row) {
		// row is a view index, which getValueAt also takes, so it finds the right name even while
		// rows are sorted or filtered.
		String student = (String) table.getValueAt(row, 0);
		String detail = registry.getReport(sourceId, student);
		
		JDialog dialog = new JDialog();
		// AWT refuses setOpacity on a decorated window, so the popup must be undecorated first. It
		// is closed through the focus and key listeners added below.
		dialog.setUndecorated(true);
		dialog.setOpacity(0.75f);
		dialog.setAlwaysOnTop(true);
		dialog.setResizable(false);
		dialog.setSize(700, 400);
		dialog.addFocusListener(new DialogFocusCloser(this, dialog));
		dialog.addKeyListener(new DialogKeyCloser(this, dialog));
		// Passing null centres the popup on the screen.
		dialog.setLocationRelativeTo(null);
		
		JTextArea textArea = new JTextArea();
		JScrollPane scroll = new JScrollPane(textArea);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		textArea.setMargin(new Insets(10, 10, 10, 10));
		textArea.setText(detail);
		// Key and focus events go to the focused component, so the text area gets its own closer
		// and the arrow-key navigator.
		textArea.addFocusListener(new TextAreaFocusCloser(this, dialog));
		textArea.addKeyListener(new DetailKeyNavigator(this, dialog));
		
		dialog.add(scroll);
		dialog.setVisible(true);
	}

	
	final void saveReport() {
		Translator translator = Translator.getInstance();
		
		String dialogTitle = translator.translate("@0302", "Save mark report...");
		String dialogOption = translator.translate("@0303", "Text/excel files");
		
		JFileChooser chooser = new JFileChooser();
		
		// The chooser offers only .txt and .xls, and the chosen name gets no extension added.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(dialogOption, "txt", "xls");
	    
		chooser.setDialogTitle(dialogTitle);
	    chooser.setMultiSelectionEnabled(false);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    chooser.setAcceptAllFileFilterUsed(false);
	    chooser.setFileFilter(filter);
	    
	    if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
	    	return;
	    
	    File chosen = chooser.getSelectedFile();
	    
	    // Only a path ending in lowercase ".xls" is written as a workbook. Any other name,
	    // including .txt or one with no extension, is saved as tab-separated text.
	    if(chosen.getPath().endsWith(".xls"))
	    	saveAsExcel(chosen);
	    else
	    	saveAsText(chosen);
	}
	
	
	private void saveAsExcel(File chosen) {
		try {
			// Counts come from the view, so the export holds only the rows that pass the current
			// filter, in the order shown.
			int nStudents = table.getRowCount();
			int nProps = table.getColumnCount();
			List<String> properties = registry.getActiveCriterionNames(sourceId);
			
			Workbook wb = new HSSFWorkbook();
			
			// Data starts at row index 2 and column index 1, which leaves the first row and column
			// empty and puts the header row at index 1.
			final int rowContent = 2;
			final int columnContent = 1;
			// The formula's first mark column is index 2 (C) and its last is index 1 plus the
			// number of criteria. With 3 criteria the range runs from C to E.
			final String firstColumn = columnLetter(columnContent + 1);
			final String lastColumn = columnLetter(columnContent + properties.size());
			
			Sheet sheet1 = wb.createSheet("Marks");
			Row row = sheet1.createRow(rowContent - 1);
			row.createCell(columnContent).setCellValue("Student");
			
			for (int i = 1; i <= properties.size(); i++)
				row.createCell(columnContent + i).setCellValue("Property " + i);
			
			row.createCell(columnContent + properties.size() + 1).setCellValue("Final mark");
			
			for(int r = 0; r < nStudents; r++) {
				row = sheet1.createRow(rowContent + r);
				
				// Every column except the last is copied, and the table's final mark is replaced
				// by the SUM formula below.
				for(int p = 0; p < nProps - 1; p++){
					String content = (String) table.getValueAt(r, p);
					Cell cellContent = row.createCell(columnContent + p);
					
					try {
						// Numeric text is stored as a number so that SUM counts it. Anything else,
						// such as "--", is stored as text, which SUM skips.
						cellContent.setCellValue( Double.parseDouble(content) );
					}
					catch (Exception e) {
						cellContent.setCellValue(content);
					}
				}
				
				// Formulas use 1-based row numbers, hence the +1. The first student sits at row
				// index 2, which gives SUM(C3:E3) with 3 criteria.
				String sum = "SUM(" + firstColumn + (rowContent + r + 1) + ":" + lastColumn + (rowContent + r + 1) + ")";
				
				row.createCell(columnContent + nProps - 1).setCellFormula(sum);
			}
			
			final int beginning = 1;
			int rowProperty = beginning;
			int columnProperty = beginning;
			
			// The second sheet lists, from row and column index 1, each criterion's label next to
			// the value the registry returns for it.
			sheet1 = wb.createSheet("Properties");
			
			for(int p = 0; p < properties.size(); p++) {
				final String unit = registry.getSource(sourceId, properties.get(p));
				row = sheet1.createRow(rowProperty + p);
				Cell cell = row.createCell(columnProperty);
				Cell cellUnit = row.createCell(columnProperty + 1);
				
				cell.setCellValue("Property " + (p + 1));
				cellUnit.setCellValue(unit);
			}
			
			FileOutputStream output = new FileOutputStream(chosen);
			// Closing in finally releases the file and the workbook even when write fails, and the
			// IOException still reaches the catch below.
			try {
				wb.write(output);
			}
			finally {
				output.close();
				wb.close();
			}
		}
		catch (IOException e) {
			// Any IOException, including one from opening the file, is printed and shown under the
			// translated save title.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Translator.getInstance().translate("@0302", "Save mark report..."), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	// Converts a zero-based column index into spreadsheet column letters (0 -> A, 26 -> AA)
	private String columnLetter(int column) {
		final int beginning = 65;
		final int digits = 26;
		String word = "";
		// Spreadsheet letters have no zero digit, so the index becomes 1-based and 1 is subtracted
		// before each mod and divide. For 27, number 28 gives B, then 1 gives A, so the result is
		// AB.
		int number = column + 1;
		
		while (number > 0) {
			int digit = (number - 1) % digits;
			word = (char)(beginning + digit) + word;
			number = (number - 1) / digits;
		}
		
		return word;
	}
	
	
	private void saveAsText(File chosen) {
		// Builds rows of tab-separated cells, with the platform line separator between rows and
		// none after the last. No header row is written, and an empty table gives empty content.
		String content = "";
		// As in the workbook, only the visible rows are written, in the order shown.
		int nRows = table.getRowCount();
		int nColumns = table.getColumnCount();
		
		for(int i = 0; i < nRows; i++) {
			for(int j = 0; j < nColumns; j++) {
				String cellText = (String) table.getValueAt(i, j);
				content += cellText;
				
				if (j == nColumns - 1)
					continue;
				
				content += "\t";
			}
			
			if (i == nRows - 1)
				continue;
			
			content += System.lineSeparator();
		}
		
		try {
			FileUtils.writeText(chosen, content, false, "utf-8");
		}
		catch (RuntimeException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Translator.getInstance().translate("@0302", "Save mark report..."), JOptionPane.ERROR_MESSAGE);
		}
	}

	
	@Override
	public void onLanguageChanged() {
		super.onLanguageChanged();
		// Headers live in the table's column model rather than in the bound labels, so they are
		// set again here.
		this.translateHeaders();
	}
	
	
	private void translateHeaders() {
		// columns is used only for its length, so the final-mark caption lands in the last column.
		// With 3 criteria the headers read Student, Mark 1 to Mark 3, Final mark.
		int size = registry.getActiveCriterionNames(sourceId).size();
		String[] columns = new String[1 + size + 1];
		Translator translator = Translator.getInstance();
		
		String student = translator.translate("@0304", "Student");
		String mark = translator.translate("@0305", "Mark");
		String finalMark = translator.translate("@0306", "Final mark");
		
		JTableHeader header = table.getTableHeader();
		TableColumnModel tcm = header.getColumnModel();
		tcm.getColumn(0).setHeaderValue(student);
		
		for(int i = 1; i <= size; i++) {
			String text = mark + " " + i;
			tcm.getColumn(i).setHeaderValue(text);
		}
		
		tcm.getColumn(columns.length - 1).setHeaderValue(finalMark);
		// Repaints so the changed captions appear straight away.
		header.repaint();
	}
}

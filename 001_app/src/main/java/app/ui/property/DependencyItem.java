/*
 * Pairs a property id with the text shown for it in a dependency combo box. Id -1 marks the
 * "Empty" entry. Equality needs both the id and the description to match, which lets
 * setSelectedItem find a newly built item among a box's entries.
 */
package app.ui.property;

class DependencyItem {
	private final int id;
	private final String description;
	final PropertyDialog dialog;

	public DependencyItem(final PropertyDialog dialog, final int id,
			final String description) {
		this.dialog = dialog;
		this.id = id;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return description;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DependencyItem))
			return false;
		final DependencyItem i = (DependencyItem) o;
		if ((id == i.id) && (description.equals(i.description)))
			return true;
		return false;
	}
}

package app.ui.property;

/** The actions of the property toolbar on the properties tree. */
public interface PropertyController {

	public void addProperty();

	public void removeProperty();

	public void moveUp();

	public void moveDown();
}

package app.history;

/**
 * Entries are identified by their number string; onSaved also carries a name and a position.
 */
public interface EmergencyCallListener {

    abstract public void onSelected(String number);
    abstract public void onRenamed(String number);
    default public void onSaved(String number, String name, int pos) { }
    default public void onDeleted(String number) { }
    abstract public void setChecked(boolean isChecked);
}

package app.history;

/**
 * Entries are identified by their number string; onSaved also carries a name and a position.
 */
public interface EmergencyCallListener {

    abstract public void onCallClick(String number);
    abstract public void onCallLongClick(String number);
    default public void onImClick(String displayName, String number, int photoId) { }
    default public void onVideoCallClick(String number) { }
    abstract public void setChecked(boolean isChecked);
}

package app.history;

/**
 * Entries are identified by their number string; onImClick also carries a display name and a photo id.
 */
public interface EmergencyCallListener {

    abstract public void onCallClick(String number);
    abstract public void onCallLongClick(String number);
    default public void onImClick(String displayName, String number, int photoId) { }
    default public void onVideoCallClick(String number) { }
    abstract public void setChecked(boolean isChecked);
}

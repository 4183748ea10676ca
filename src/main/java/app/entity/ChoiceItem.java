/*
 * Plain holder for a list choice; id can only be set, while name and playing are both read and
 * written by the list that shows the entry.
 */
package app.entity;

/**
 * One entry of a choice list (ringtone, hold tone, lamp ...): its id, its shown name and whether
 * its sample is playing.
 */
public class ChoiceItem {

    private int id;
    private String name;
    private boolean playing;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

package home;

/**
 * Carries the music home tab to its click handler (DispatchClickListener kind 3).
 */
public final class HomeFragmentHolder {
    public final Object owner;

    public HomeFragmentHolder(Object owner) {
        this.owner = owner;
    }
}

package app.base.callback;

/**
 * Hears which entry of an episode list was clicked.
 */
public interface EpisodeListener {
    void onEpisodeSelected(int position);
}

package base.app.listener;

/**
 * A click on an item of a list, by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}

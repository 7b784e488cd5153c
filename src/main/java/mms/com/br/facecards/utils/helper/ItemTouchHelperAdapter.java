package mms.com.br.facecards.utils.helper;

/**
 * Receives the drag and swipe events of an ItemTouchHelper.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

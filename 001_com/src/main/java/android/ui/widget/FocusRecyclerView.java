package android.ui.widget;

import android.arch.RecyclerView;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView whose focus search result can be replaced by a pluggable listener after the default
 * search has run.
 */
public class FocusRecyclerView extends RecyclerView {

    public FocusRecyclerView(Context mContext, AttributeSet atts) {
        super(mContext, atts);
    }

    private FocusSearchListener focusListener;

    public void setFocusManager(FocusSearchListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The default search runs first, so the listener always sees the candidate the framework
        // would have chosen, which may be null.
        View view = super.focusSearch(focused, direction);
        if (focusListener != null) {
            return focusListener.findNextFocus(this, focused, view, direction);
        } else {
            return view;
        }
    }

    /**
     * Receives the framework's candidate as found and returns the view that should actually take
     * focus.
     */
    public static abstract class FocusSearchListener {
        public abstract View findNextFocus(android.support.v7.widget.RecyclerView recyclerView, View focused, View found, int direction);
    }

    /**
     * Keeps focus inside a LinearLayoutManager list while it scrolls. Returning focused means
     * focus stays where it is, so a key press is absorbed rather than jumping outside the list.
     */
    public static class LinearFocusFinder extends FocusSearchListener {

        @Override
        public View findNextFocus(android.support.v7.widget.RecyclerView recyclerView, View focused, View found, int direction) {
            // No candidate at all: keep the current focus instead of letting the key clear it.
            if (found == null) {
                return focused;
            }
            // Cast throws ClassCastException if the list uses any other layout manager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                if (direction == ViewGroup.FOCUS_DOWN) {
                    // A candidate that is not a direct child lies outside this list, so moving
                    // down is blocked at the list edge.
                    if (recyclerView == found.getParent()) {
                        // Accept the candidate if it is already laid out within the visible range,
                        // or if no scroll is running. Otherwise an off-screen item would grab
                        // focus mid-scroll.
                        if (layoutManager.getPosition(found) <= layoutManager.findLastVisibleItemPosition()
                                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            // Same bottom edge means the candidate sits beside the current item on
                            // the same row, so moving down would not change rows.
                            if (found.getBottom() == focused.getBottom()) {
                                return focused;
                            } else {
                                return found;
                            }
                        } else {
                            return focused;
                        }
                    } else {
                        return focused;
                    }
                } else if (direction == ViewGroup.FOCUS_UP) {
                    if (recyclerView == found.getParent()) {
                        if (layoutManager.getPosition(found) >= layoutManager.findFirstVisibleItemPosition()
                                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (found.getTop() == focused.getTop()) {
                                return focused;
                            } else {
                                return found;
                            }
                        } else {
                            return focused;
                        }
                    } else {
                        return focused;
                    }
                } else {
                    // Sideways keys in a vertical list are left to the default search.
                    return found;
                }
            } else {
                // Horizontal orientation mirrors the vertical rules, using left/right keys and
                // edges.
                if (direction == ViewGroup.FOCUS_RIGHT) {
                    if (recyclerView == found.getParent()) {
                        if (layoutManager.getPosition(found) <=
                                layoutManager.findLastVisibleItemPosition()
                                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (found.getRight() == focused.getRight()) {
                                return focused;
                            } else {
                                return found;
                            }
                        } else {
                            return focused;
                        }
                    } else {
                        return focused;
                    }
                } else if (direction == ViewGroup.FOCUS_LEFT) {
                    if (recyclerView == found.getParent()) {
                        if (layoutManager.getPosition(found) >= layoutManager.findFirstVisibleItemPosition()
                                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (found.getLeft() == focused.getLeft()) {
                                return focused;
                            } else {
                                return found;
                            }
                        } else {
                            return focused;
                        }
                    } else {
                        return focused;
                    }
                } else {
                    // Up and down keys in a horizontal list are left to the default search.
                    return found;
                }
            }
        }
    }
}

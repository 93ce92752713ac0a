/*
 * Full-screen single-choice list for one of two player settings, saving the chosen row index
 * through SpUtils under the current setting key. setSettingKey must run before show. It fills the
 * adapter with that key's options, and show reads the stored index to mark and focus the matching
 * row. Clicks save immediately and repaint the old and new rows but leave the dialog open.
 * selectionReady keeps focus-driven snapping off until the stored row has focus.
 */
package com.lorridor.ikantv.player.dialog;

import android.ui.widget.SmoothScrollRecyclerView;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.ItemEventListener;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.player.adapter.MenuAdapter;
import com.lorridor.ikantv.snap.ScrollSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {

    private SmoothScrollRecyclerView recyclerView;
    private MenuAdapter adapter;
    private int selectedIndex;
    private ScrollSnapHelper snapHelper;
    private boolean selectionReady = false;
    /**
     * Preference key the row index is saved under; it is empty until setSettingKey is called.
     */
    private String settingKey = "";

    public SelectDialog(Context context) {
        super(context, R.style.exit_dialog);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_select, null);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        recyclerView = view.findViewById(R.id.contentList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        snapHelper = new ScrollSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new MenuAdapter();
        adapter.setClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String data, int position) {
                // Saves the position, not the text, so the entry order in optionsFor defines what
                // each stored number means. Reordering the entries changes the meaning of saved
                // values.
                SpUtils.putInt(v.getContext(),settingKey,position);
                adapter.setSelectedValue(data);
                MenuAdapter.MenuItemHolder clickedHolder = (MenuAdapter.MenuItemHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (clickedHolder != null) {
                    adapter.bindHolder(clickedHolder, position);
                } else {
                    adapter.notifyItemChanged(position);
                }
                // Repaints the row that was chosen before. The dialog stays open after a click, so
                // the user can change the choice again.
                if (selectedIndex >= 0) {
                    MenuAdapter.MenuItemHolder previousHolder = (MenuAdapter.MenuItemHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                    if (previousHolder != null) {
                        adapter.bindHolder(previousHolder, selectedIndex);
                    } else {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                selectedIndex = position;
            }
        });
        adapter.setEventListener(new ItemEventListener<String>() {
            @Override
            public void onItemEvent(View v, String data, int position, boolean hasFocus) {
                if (selectionReady) {
                    snapHelper.snapToView(v);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * Sets the key first, then loads that key's options; an unknown key yields an empty list.
     */
    public void setSettingKey(String key){
        settingKey=key;
        adapter.setItems(optionsFor(key));
    }
    @Override
    public void show() {
        selectionReady = false;
        super.show();
        // The stored value must be a valid index into the current options, or get throws
        // IndexOutOfBoundsException (this includes an empty list). For "set_source_duration", a
        // stored 1 marks "15秒".
        selectedIndex= SpUtils.getInt(getContext(),settingKey);
        adapter.setSelectedValue(adapter.getItems().get(selectedIndex));
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
        if (holder != null) {
            selectionReady = true;
            holder.itemView.requestFocus();
        } else {
            // The row is not laid out yet, so each global layout retries until a holder exists at
            // selectedIndex. The listener is then detached, so the row is focused once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                    if (holder != null) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        selectionReady = true;
                        holder.itemView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Builds a new list on each call; any key other than the two listed gives an empty list. The
     * entry order is the index mapping used by saved values.
     */
    public static List<String> optionsFor(String settingKey) {
        List<String> options = new ArrayList<>();
        if ("set_default_decode".equals(settingKey)) {
            options.add("智能解码");
            options.add("IJK硬解");
            options.add("IJK软码");
        } else if ("set_source_duration".equals(settingKey)) {
            options.add("20秒");
            options.add("15秒");
            options.add("10秒");
        }
        return options;
    }
}

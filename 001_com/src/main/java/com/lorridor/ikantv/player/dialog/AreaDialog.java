/*
 * Shows a full-screen vertical list of province names, lets the user pick one, stores the pick
 * through DeviceInfo.setDiyArea, and then closes. showForArea marks the row whose name appears
 * inside a given area string, shows the dialog, and moves focus to that row. When that row has no
 * view holder yet, it scrolls toward the row and waits for layout before focusing. A click
 * repaints the newly chosen row and the previously chosen row, then records the new index in
 * selectedIndex, which both paths share. selectionReady keeps focus-driven snapping off until the
 * intended row has taken focus.
 */
package com.lorridor.ikantv.player.dialog;

import android.ui.widget.SmoothScrollRecyclerView;
import android.ui.widget.ToastView;
import android.app.Dialog;
import android.arch.AutoFitUtils;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.ItemEventListener;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.player.adapter.MenuAdapter;
import com.lorridor.ikantv.snap.ScrollSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog {

    private SmoothScrollRecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Index of the row currently marked as chosen. It starts at 0 until showForArea or a click
     * sets it, and the click handler uses it to repaint the old row.
     */
    private int selectedIndex;
    private ScrollSnapHelper snapHelper;
    /**
     * Stays false while showForArea is still positioning the list, so focus landing on rows along
     * the way does not trigger snapping. It becomes true once the target row holds focus.
     */
    private boolean selectionReady = false;

    public AreaDialog(Context context) {
        super(context, R.style.exit_dialog);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_area, null);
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
                DeviceInfo.setDiyArea(v.getContext(), data);
                // show a notice for 3 seconds
                ToastView.makeText(v.getContext(), "已更换地区为：" + data + "\n请重启应用生效", 3000).show();
                adapter.setSelectedValue(data);
                // A row on screen is rebound in place through its holder. A row without a holder
                // is refreshed with notifyItemChanged, so it picks up the new selected value when
                // it is next bound.
                MenuAdapter.MenuItemHolder clickedHolder = (MenuAdapter.MenuItemHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (clickedHolder != null) {
                    adapter.bindHolder(clickedHolder, position);
                } else {
                    adapter.notifyItemChanged(position);
                }
                // Repaints the previously chosen row so it loses its marked state. If position
                // equals selectedIndex, the same row is simply bound twice.
                if (selectedIndex >= 0) {
                    MenuAdapter.MenuItemHolder previousHolder = (MenuAdapter.MenuItemHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);
                    if (previousHolder != null) {
                        adapter.bindHolder(previousHolder, selectedIndex);
                    } else {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                selectedIndex = position;
                // Closes right after saving; the toast tells the user the change takes effect only
                // after a restart.
                dismiss();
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

        adapter.setItems(provinces);
    }

    /**
     * Shared mutable list used as the dialog's items. Its order fixes the adapter positions that
     * selectedIndex and showForArea refer to.
     */
    public static List<String> provinces = new ArrayList<>();

    static {
        provinces.add("北京");
        provinces.add("天津");
        provinces.add("河北");
        provinces.add("山西");
        provinces.add("内蒙古");
        provinces.add("辽宁");
        provinces.add("吉林");
        provinces.add("黑龙江");
        provinces.add("上海");
        provinces.add("江苏");
        provinces.add("浙江");
        provinces.add("安徽");
        provinces.add("福建");
        provinces.add("江西");
        provinces.add("山东");
        provinces.add("河南");
        provinces.add("湖北");
        provinces.add("湖南");
        provinces.add("广东");
        provinces.add("广西");
        provinces.add("海南");
        provinces.add("重庆");
        provinces.add("四川");
        provinces.add("贵州");
        provinces.add("云南");
        provinces.add("西藏");
        provinces.add("陕西");
        provinces.add("甘肃");
        provinces.add("青海");
        provinces.add("宁夏");
        provinces.add("新疆");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * area must not be null, since contains is called on it. Matching is by substring, and the
     * first hit in list order wins: for "广东省深圳市" the loop stops at "广东", index 18. With no match,
     * p stays 0 and the adapter's selected value is left unchanged.
     */
    public void showForArea(String area) {
        selectionReady = false;
        int p = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            String data = adapter.getItems().get(i);
            if (area.contains(data)) {
                adapter.setSelectedValue(data);
                p = i;
                break;
            }
        }
        super.show();
        selectedIndex = p;
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(p);
        LogUtil.info("test:" + area + "," + p + ",holder:" + holder);
        if (holder != null) {
            selectionReady = true;
            holder.itemView.requestFocus();
        } else {
            // The row is not laid out yet, so each global layout retries until a holder exists at
            // selectedIndex. The listener is then removed, so focus is requested only once.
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
            // The offset is (p - 3.5) scaled row heights. For p = 18 that is 14.5 rows; for any p
            // below 4 it is negative.
            recyclerView.resetScroll();
            // scroll so the selected row ends up about 3.5 rows (of 90 scaled units) from the top
            recyclerView.startSmoothScroll(0, (int) ((p - 3.5) * AutoFitUtils.scaleLongSide(getContext(), 90)));
        }
    }
}

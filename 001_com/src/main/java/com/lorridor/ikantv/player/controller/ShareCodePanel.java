/*
 * Runs a panel with two tabs: one enters a share code of up to six characters on an on-screen
 * keypad and fetches its data from the server, and the other lists saved share entries and deletes
 * them. Keypad clicks build the code in a StringBuffer and copy it into the cells of
 * codeContainer. Confirming fetches on a background thread, writes or appends the response to
 * share.json and shows a timed tip on the UI thread. The delete tab switches one RecyclerView
 * between a channel adapter and a type adapter, both filled by EventBus events received while
 * attached. Removals, clearing and hiding after a change are posted as IndexedValue events on the
 * default EventBus.
 */
package com.lorridor.ikantv.player.controller;

import android.ui.widget.FocusRecyclerView;
import android.ui.widget.SmoothScrollRecyclerView;
import android.animation.Animator;
import android.arch.TextView;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.I1I.logging.FileUtils;
import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.common.logging.SpanBuilder;
import com.I1I.logging.TaskExecutor;
import com.I1I.logging.UiThread;
import com.common.logging.anim.AnimationUtils;
import com.common.util.net.Downloader;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.base.ItemEventListener;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.player.dialog.ShareDialog;
import com.lorridor.ikantv.snap.ScrollSnapHelper;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inherited fields context, root and host come from BasePanel; root must be inflated before
 * initViews runs, which the constructor guarantees.
 */
public class ShareCodePanel extends BasePanel {
    private View addShareButton, removeShareButton;
    private ViewGroup addLayout, delLayout, codeContainer, keyLayout;
    private View delAllView, delCategoryButton, shareDelTitle;
    private SmoothScrollRecyclerView recyclerView;
    private ScrollSnapHelper snapHelper;
    /**
     * Points at either historyAdapter or codeAdapter, whichever the delete tab last showed; the
     * count text and the upward focus jump read it to know which list is on screen.
     */
    private BaseRecyclerAdapter currentAdapter;
    private ShareHistoryAdapter historyAdapter;
    private ShareCodeAdapter codeAdapter;
    private TextView emptyText, invalidTipText, countText;
    private ShareDialog clearDialog;
    private View invalidCodeLayout, invalidTipIcon;
    private Animator focusAnimator;
    /**
     * Overrides D-pad focus search inside the delete list: left always returns to the remove tab,
     * right goes to the delete-all view, and up from a row leaves the list for the tab button of
     * the list currently shown.
     */
    private FocusRecyclerView.FocusSearchListener focusSearchManager = new FocusRecyclerView.LinearFocusFinder() {
        @Override
        public View findNextFocus(RecyclerView parent, View focused, View currentFocus, int direction) {
            if (direction == View.FOCUS_LEFT) {
                return removeShareButton;
            } else if (direction == View.FOCUS_RIGHT) {
                return delAllView;
            } else if (direction == View.FOCUS_UP) {
                // Up only jumps to a tab when the default search would land outside this
                // RecyclerView; moving up between rows falls through to the default linear search
                // below.
                if (currentFocus != null && parent != currentFocus.getParent()) {
                    return currentAdapter == historyAdapter ? shareDelTitle : delCategoryButton;
                }
            }
            return super.findNextFocus(parent, focused, currentFocus, direction);
        }
    };
    /**
     * Shared by all four tab buttons so that moving focus onto a tab with the D-pad switches to it
     * at once, with no separate OK press.
     */
    private View.OnFocusChangeListener buttonFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.performClick();
            }
        }
    };
    private Handler handler = new Handler();
    /**
     * Hides the success or failure tip; scheduled 3000 ms after a confirm result and cancelled
     * whenever a key edits the code, so an old timer cannot hide a tip early.
     */
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            invalidCodeLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Holds the typed code. The append branch only adds while the length is at most 5, so the code
     * stops at six characters; it is replaced with a new buffer on show and after a successful
     * fetch.
     */
    private StringBuffer shareCode = new StringBuffer();
    /**
     * Handles every keypad child: the confirm key starts the fetch, the delete key drops the last
     * character, and any other key appends its own text.
     */
    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_confirm) {
                // Network and file work run on TaskExecutor, and every view change is posted back
                // with UiThread.post, because views must only be touched on the main thread.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The request path is built from ServerConfig.apiHost and the current
                        // code; an empty or null response is treated as an invalid code.
                        final String response = Downloader.getInstance().fetch(String.format("%s/live-app/share/read/code_%s.json", ServerConfig.apiHost, shareCode.toString()));
                        if (!TextUtils.isEmpty(response)) {
                            // share.json lives in the app's private "share" directory, the same
                            // file the delete-all confirm removes.
                            final File shareFile = new File(context.getDir("share", Context.MODE_PRIVATE), "share.json");
                            // When data is already saved, the user picks on the UI thread: confirm
                            // overwrites the file through saveShareCode, cancel appends the new
                            // response after a newline and posts the same index-1024 event.
                            if (shareFile.exists()) {
                                UiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final ShareDialog dialog = new ShareDialog.Builder().setTitle("成功获取分享码，是否删除旧数据").setCancelText("否").setConfirmText("是").create(context);
                                        dialog.setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                TaskExecutor.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        saveShareCode(response, shareFile);
                                                    }
                                                });
                                            }
                                        });
                                        dialog.setCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                TaskExecutor.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        FileUtils.appendStringToFile("\n" + response, shareFile);
                                                        EventBus.getDefault().post(new IndexedValue<>(1024, null));
                                                    }
                                                });
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else {
                                // With no existing file the response is written directly on this
                                // background thread, with no dialog.
                                saveShareCode(response, shareFile);
                            }
                            // The success tip is posted right after the branch above, so with an
                            // existing file it appears while the overwrite dialog is still open.
                            UiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidCodeLayout.setVisibility(View.VISIBLE);
                                    invalidTipText.setText(context.getResources().getString(R.string.share_success));
                                    invalidTipIcon.setBackgroundResource(R.drawable.ic_fxm_dui);
                                    handler.postDelayed(hideTipTask, 3000);
                                    // A new buffer, not a cleared one, is assigned and every cell
                                    // is emptied so the next code starts from nothing.
                                    shareCode = new StringBuffer();
                                    for (int i = 0; i < codeContainer.getChildCount(); i++) {
                                        ((TextView) codeContainer.getChildAt(i)).setText("");
                                    }
                                }
                            });
                        } else {
                            // On failure the typed code is kept in the cells, so the user can
                            // correct it with the delete key.
                            UiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidCodeLayout.setVisibility(View.VISIBLE);
                                    invalidTipText.setText(context.getResources().getString(R.string.share_failed));
                                    invalidTipIcon.setBackgroundResource(R.drawable.ic_fxm_cuo);
                                    handler.postDelayed(hideTipTask, 3000);
                                }
                            });
                        }
                    }
                });
            } else {
                LogUtil.info("shareCode else:" + shareCode);
                // Any edit cancels a pending hide and hides the tip at once, so an old result
                // never stays up beside a changed code.
                handler.removeCallbacks(hideTipTask);
                invalidCodeLayout.setVisibility(View.GONE);
                if (v.getId() == R.id.share_del) {
                    // Delete empties every cell before the shared loop below refills the remaining
                    // characters; without this the removed last character would stay visible.
                    // Example: "AB3" becomes "AB", cells 0 and 1 are refilled and cell 2 stays
                    // blank.
                    if (shareCode.length() > 0) {
                        shareCode.deleteCharAt(shareCode.length() - 1);
                        for (int i = 0; i < codeContainer.getChildCount(); i++) {
                            ((TextView) codeContainer.getChildAt(i)).setText("");
                        }
                    }
                } else {
                    // Example: at length 5 a key still appends and the length becomes 6; at 6
                    // further keys are ignored.
                    if (shareCode.length() <= 5) {
                        TextView text = (TextView) v;
                        shareCode.append(text.getText());
                    }
                }
                // Copies each character into its cell, capped at six so a longer buffer could not
                // index past the sixth cell.
                for (int i = 0; i < Math.min(shareCode.length(), 6); i++) {
                    ((TextView) codeContainer.getChildAt(i)).setText(String.valueOf(shareCode.charAt(i)));
                }
            }
        }
    };
    /**
     * Focus effect for keypad keys; skipped in touch mode. One shared animator is cancelled first
     * so a key losing focus and the next gaining it cannot fight over a stale animation.
     */
    private View.OnFocusChangeListener keyFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.isInTouchMode()) return;
            if (focusAnimator != null) {
                focusAnimator.cancel();
            }
            if(hasFocus) {
                // bringToFront plus invalidating the parent lets the key scaled to 1.2 draw over
                // its neighbours instead of under them.
                v.bringToFront();
                ((View) v.getParent()).invalidate();
                focusAnimator = AnimationUtils.scale(v, 1f, 1.2f, 250);
            } else {
                // Losing focus snaps back to normal size with a zero duration.
                focusAnimator = AnimationUtils.scale(v, 1.2f, 1f, 0);
            }
        }
    };

    /**
     * Set by any list removal while shown and reset on show; hide posts an index-1022 event with a
     * null value only when it is true.
     */
    private boolean dataChanged = false;

    /**
     * Inflates the layout against the host root without attaching it, wires every view, then adds
     * it to the host filling the whole area.
     */
    public ShareCodePanel(PanelHost parent) {
        super(parent);
        root = LayoutInflater.from(context).inflate(R.layout.ly_share, parent.getRoot(), false);
        initViews(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        host.addView(root, params);
    }

    /**
     * Wires all views, the keypad, both tabs, the delete list with its two adapters and the
     * delete-all dialog; runs once from the constructor.
     */
    private void initViews(Context context) {
        delCategoryButton = root.findViewById(R.id.share_del_category);
        shareDelTitle = root.findViewById(R.id.share_del_title);
        emptyText = root.findViewById(R.id.del_layout_empty);
        invalidCodeLayout = root.findViewById(R.id.invalid_code_layout);
        invalidTipIcon = root.findViewById(R.id.invalid_tip_icon);
        invalidTipText = root.findViewById(R.id.invalid_tip_txt);
        countText = root.findViewById(R.id.share_del_num);

        codeContainer = root.findViewById(R.id.add_share_content_layout);
        keyLayout = root.findViewById(R.id.add_share_key_layout);
        // Every direct child of keyLayout is treated as a key, so each must be a TextView except
        // where the id is the confirm or delete key.
        bindChildClicks(keyLayout);

        addLayout = root.findViewById(R.id.add_layout);
        delLayout = root.findViewById(R.id.del_layout);
        addShareButton = root.findViewById(R.id.add_share);
        removeShareButton = root.findViewById(R.id.remove_share);
        addShareButton.setOnFocusChangeListener(buttonFocusListener);
        removeShareButton.setOnFocusChangeListener(buttonFocusListener);
        // Add tab: selects itself, deselects the remove tab and shows only the keypad layout, also
        // hiding any empty tip left by the remove tab.
        addShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                removeShareButton.setSelected(false);
                addLayout.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        });
        removeShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                addShareButton.setSelected(false);
                addLayout.setVisibility(View.GONE);
                // When the history list is empty, the empty tip is shown in place of the delete
                // layout. Otherwise the history tab is clicked first, so each visit opens on the
                // history list.
                if (ListUtil.isEmpty(historyAdapter.getItems())) {
                    emptyText.setText(SpanBuilder.of((CharSequence) context.getResources().getString(R.string.share_empty_tip))
                        .append("[]")
                        .setForegroundColor(-16711864)
                        .setBackgroundColor(-6710887)
                        .build());
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    shareDelTitle.performClick();
                    delLayout.setVisibility(View.VISIBLE);
                    // currentAdapter is historyAdapter here because shareDelTitle.performClick
                    // above has just switched to it.
                    countText.setText(currentAdapter.getItems().size() + "个");
                }
            }
        });
        recyclerView = root.findViewById(R.id.del_recycler);
        // A vertical list, snapped by ScrollSnapHelper so the focused row is scrolled into view.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setFocusManager(focusSearchManager);
        snapHelper = new ScrollSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        historyAdapter = new ShareHistoryAdapter();
        codeAdapter = new ShareCodeAdapter();
        // On focus changes from the D-pad the list snaps to the focused row; touch focus is left
        // alone so scrolling by hand is not fought.
        historyAdapter.setEventListener(new ItemEventListener<LiveChannel>() {
            @Override
            public void onItemEvent(View v, LiveChannel data, int position, boolean hasFocus) {
                if(!v.isInTouchMode()) {
                    snapHelper.snapToView(v);
                }
            }
        });
        // Removes a share channel from the list and posts it with index 1022.
        historyAdapter.setClickListener(new OnItemClickListener<LiveChannel>() {
            @Override
            public void onItemClick(View v, LiveChannel data, int position) {
                dataChanged = true;
                // When the last row is clicked, focus moves to the remove tab and the empty tip
                // replaces the list before the row goes, so focus is not left on a removed view.
                if (historyAdapter.getItems().size() == 1) {
                    removeShareButton.requestFocus();
                    showEmptyTip();
                }
                historyAdapter.getItems().remove(data);
                historyAdapter.notifyItemRemoved(position);
                countText.setText(historyAdapter.getItems().size() + "个");
                IndexedValue val = new IndexedValue<>(1022, data);
                EventBus.getDefault().post(val);
            }
        });
        codeAdapter.setEventListener(new ItemEventListener<LiveType>() {
            @Override
            public void onItemEvent(View v, LiveType data, int position, boolean hasFocus) {
                if(!v.isInTouchMode()) {
                    snapHelper.snapToView(v);
                }
            }
        });
        // Removes a type, posts it with index 1022, then updates every channel in the history list
        // that includes this type.
        codeAdapter.setClickListener(new OnItemClickListener<LiveType>() {
            @Override
            public void onItemClick(View v, LiveType data, int position) {
                dataChanged = true;
                if (codeAdapter.getItems().size() == 1) {
                    removeShareButton.requestFocus();
                    showEmptyTip();
                }
                codeAdapter.getItems().remove(data);
                codeAdapter.notifyItemRemoved(position);
                countText.setText(codeAdapter.getItems().size() + "个");
                IndexedValue val = new IndexedValue<>(1022, data);
                EventBus.getDefault().post(val);
                //移除相关share channel
                Iterator<LiveChannel> it = historyAdapter.getItems().iterator();
                while (it.hasNext()) {
                    LiveChannel channel = it.next();
                    // A channel whose types list holds exactly two entries, one of them this type,
                    // is removed and posted with index 1022; with more types only this type is
                    // dropped from it. Example: types of size 3 become size 2 and the channel
                    // stays.
                    if (channel.types.contains(data)) {
                        if (channel.types.size() == 2) {
                            // Removing through the iterator is required here; removing from the
                            // list directly while looping would throw
                            // ConcurrentModificationException.
                            it.remove();
                            EventBus.getDefault().post(new IndexedValue<>(1022, channel));
                        } else {
                            channel.types.remove(data);
                        }
                    }
                }
            }
        });
        // The history list is the default, matching the tab that the remove tab clicks first.
        currentAdapter = historyAdapter;
        delAllView = root.findViewById(R.id.del_all);
        delAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once on first use and reused on later clicks.
                if (clearDialog == null) {
                    clearDialog = new ShareDialog.Builder().setTitle("即将删除全部分享码频道").setCancelText("取消").setConfirmText("确定")
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearDialog.dismiss();
                                    // Deletes share.json, posts an index-1024 event with a null
                                    // value, and moves focus to the remove tab before showing the
                                    // empty tip that hides the list.
                                    File shareFile = new File(context.getDir("share", Context.MODE_PRIVATE), "share.json");
                                    shareFile.delete();
                                    IndexedValue val = new IndexedValue<>(1024, null);
                                    EventBus.getDefault().post(val);
                                    removeShareButton.requestFocus();
                                    showEmptyTip();
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearDialog.dismiss();
                                }
                            })
                            .create(context);
                }
                clearDialog.show();
            }
        });
        // Type tab: resets scroll, swaps the adapter on the shared RecyclerView and refreshes the
        // count to the size of the type list.
        delCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                shareDelTitle.setSelected(false);
                recyclerView.resetScroll();
                currentAdapter = codeAdapter;
                recyclerView.setAdapter(currentAdapter);
                currentAdapter.notifyDataSetChanged();
                countText.setText(currentAdapter.getItems().size() + "个");
            }
        });
        // Channel tab: the same swap as the type tab, back to the history adapter.
        shareDelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                delCategoryButton.setSelected(false);
                recyclerView.resetScroll();
                currentAdapter = historyAdapter;
                recyclerView.setAdapter(currentAdapter);
                currentAdapter.notifyDataSetChanged();
                countText.setText(currentAdapter.getItems().size() + "个");
            }
        });
        delCategoryButton.setOnFocusChangeListener(buttonFocusListener);
        shareDelTitle.setOnFocusChangeListener(buttonFocusListener);
    }

    /**
     * Gives each keypad child the shared click and focus listeners.
     */
    private void bindChildClicks(ViewGroup keyLayout) {
        for (int i = 0; i < keyLayout.getChildCount(); i++) {
            View child = keyLayout.getChildAt(i);
            child.setOnClickListener(keyClickListener);
            child.setOnFocusChangeListener(keyFocusListener);
        }
    }

    /**
     * Overwrites share.json with the response and posts an index-1024 event with a null value; it
     * is called on a background thread.
     */
    private void saveShareCode(String response, File shareFile) {
        FileUtils.writeStringToFile(response, shareFile);
        EventBus.getDefault().post(new IndexedValue<>(1024, null));
    }

    /**
     * Registers for EventBus only while attached, so onEvent updates the lists only between
     * onAttach and onDetach.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so setting adapter items here is allowed. Index
     * 1020 carries channels and 1032 carries types; in each the first element is dropped. Example:
     * three items give an adapter of the last two; one or zero items give an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedValue val) {
        if (val.index == 1020) {
            List<LiveChannel> shares = (List<LiveChannel>) val.value;
            if (shares.size() > 1) {
                // The list is copied before the first element is removed, so the posted list
                // itself is not changed.
                List<LiveChannel> result = new ArrayList<>(shares);
                result.remove(0);
                historyAdapter.setItems(result);
            } else {
                historyAdapter.setItems(new ArrayList<LiveChannel>());
            }
        } else if (val.index == 1032) {
            List<LiveType> codes = (List<LiveType>) val.value;
            if (codes.size() > 1) {
                List<LiveType> result = new ArrayList<>(codes);
                result.remove(0);
                codeAdapter.setItems(result);
            } else {
                codeAdapter.setItems(new ArrayList<LiveType>());
            }
        }
    }

    @Override
    public void show() {
        super.show();
        dataChanged = false;
        root.setVisibility(View.VISIBLE);
        shareCode = new StringBuffer();
        if (addShareButton.isInTouchMode()) {
            addShareButton.performClick();
        } else {
            addShareButton.requestFocus();
        }
    }

    @Override
    public void hide() {
        // Posts the change event only if something was removed while shown, then blanks the code
        // cells; the loop expects at least six cells in codeContainer.
        super.hide();
        if (dataChanged) {
            IndexedValue val = new IndexedValue<>(1022, null);
            EventBus.getDefault().post(val);
        }
        for (int i = 0; i < 6; i++) {
            ((TextView) codeContainer.getChildAt(i)).setText("");
        }
        root.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * Shows the styled empty tip in place of the delete layout; it builds the same text as the
     * remove tab handler, so a change to one should be made in both.
     */
    private void showEmptyTip() {
        emptyText.setText(SpanBuilder.of((CharSequence) context.getResources().getString(R.string.share_empty_tip))
                .append("[]")
                .setForegroundColor(-16711864)
                .setBackgroundColor(-6710887)
                .build());
        emptyText.setVisibility(View.VISIBLE);
        delLayout.setVisibility(View.GONE);
    }

    /**
     * Lists types for deletion; items is the inherited list and each entry is cast to LiveType
     * when bound.
     */
    class ShareCodeAdapter extends BaseRecyclerAdapter {
        private Animator itemAnimator;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ShareCodeHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public ShareCodeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_del, parent, false);
            return new ShareCodeHolder(view);
        }

        public void bindHolder(@NonNull ShareCodeHolder holder, int position) {
            holder.titleView.setText(((LiveType) items.get(position)).name);
        }

        class ShareCodeHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public ShareCodeHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // getAdapterPosition can return a negative value or a stale index while
                        // the list is changing, so the bounds check guards items.get.
                        if (clickListener != null && pos >= 0 && pos < getItemCount()) {
                            clickListener.onItemClick(v, items.get(pos), pos);
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int pos = getAdapterPosition();
                        // The item listener runs before the touch-mode check, so snapping is
                        // decided by the panel's own listener, while scaling only happens with
                        // D-pad focus.
                        if (eventListener != null && pos >= 0 && pos < getItemCount()) {
                            eventListener.onItemEvent(v, items.get(pos), pos, hasFocus);
                        }
                        if (v.isInTouchMode()) return;
                        if (itemAnimator != null) {
                            itemAnimator.cancel();
                        }
                        if (hasFocus) {
                            // The focused row grows to 1.08 over 250 ms; losing focus returns it
                            // to normal size with zero duration.
                            itemAnimator = AnimationUtils.scale(v, 1f, 1.08f, 250);
                        } else {
                            itemAnimator = AnimationUtils.scale(v, 1.1f, 1f, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists share channels for deletion; it matches ShareCodeAdapter except that entries are cast
     * to LiveChannel.
     */
    class ShareHistoryAdapter extends BaseRecyclerAdapter {
        private Animator itemAnimator;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ShareHistoryHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public ShareHistoryHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_del, parent, false);
            return new ShareHistoryHolder(view);
        }

        public void bindHolder(@NonNull ShareHistoryHolder holder, int position) {
            holder.titleView.setText(((LiveChannel) items.get(position)).name);
        }

        class ShareHistoryHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public ShareHistoryHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // The same bounds check as the type list, guarding clicks that come in
                        // while a row is being removed.
                        if (clickListener != null && pos >= 0 && pos < getItemCount()) {
                            clickListener.onItemClick(v, items.get(pos), pos);
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int pos = getAdapterPosition();
                        if (eventListener != null && pos >= 0 && pos < getItemCount()) {
                            eventListener.onItemEvent(v, items.get(pos), pos, hasFocus);
                        }
                        if (v.isInTouchMode()) return;
                        if (itemAnimator != null) {
                            itemAnimator.cancel();
                        }
                        // The same focus scaling as the type list: 1.08 over 250 ms on focus, back
                        // to normal size at once on loss.
                        if (hasFocus) {
                            itemAnimator = AnimationUtils.scale(v, 1f, 1.08f, 250);
                        } else {
                            itemAnimator = AnimationUtils.scale(v, 1.1f, 1f, 0);
                        }
                    }
                });
            }
        }
    }
}

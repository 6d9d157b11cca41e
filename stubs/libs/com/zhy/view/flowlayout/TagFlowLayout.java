// Stands in for FlowLayout 1.1 (com.zhy.view.flowlayout.TagFlowLayout): a small stand-in written for this project.
// A FlowLayout of the adapter's tag views. A click on a tag selects or deselects it (within setMaxSelectCount, or
// an attribute max_select in the layout; -1 = no limit, 1 = the new choice replaces the old one) and tells the
// listeners. A selected tag is checked (state_checked), so selector backgrounds and colours follow it.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Selection lives only in the selectedView field and in the tag views' checked state. The
 * library's TagFlowLayout saves the selected positions in onSaveInstanceState and restores them.
 * This stub saves no state, so a recreated view does not get its selection back.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    /**
     * A LinkedHashSet keeps selection order, so both getSelectedList and onSelected give positions
     * in the order they were chosen. The library's TagFlowLayout keeps a plain HashSet, so its
     * sets come in no fixed order.
     */
    private final Set<Integer> selectedView = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    selectedMax = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setMaxSelectCount(int count) {
        if (selectedView.size() > count) {
            selectedView.clear();
        }
        selectedMax = count;
    }

    /** The selected positions, in the order they were selected. */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selectedView);
    }

    @Override
    public void onChanged() {
        selectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        int margin = Math.round(5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            MarginLayoutParams params;
            if (tagParams != null) {
                params = new MarginLayoutParams(tagParams);
                if (tagParams instanceof MarginLayoutParams) {
                    MarginLayoutParams margins = (MarginLayoutParams) tagParams;
                    params.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
                }
            } else {
                params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, margin, margin, margin);
            }
            tagView.setLayoutParams(params);
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagView);

            if (preChecked.contains(i)) {
                tagView.setChecked(true);
                selectedView.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect((TagView) v, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (child.isChecked()) {
            child.setChecked(false);
            selectedView.remove(position);
        } else if (selectedMax == 1 && selectedView.size() == 1) {
            Integer previous = selectedView.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            selectedView.clear();
            child.setChecked(true);
            selectedView.add(position);
        } else if (selectedMax > 0 && selectedView.size() >= selectedMax) {
            return;
        } else {
            child.setChecked(true);
            selectedView.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new LinkedHashSet<>(selectedView));
        }
    }

    /** Wraps one tag view and carries its checked state. */
    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECK_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}

package com.solvenor.photoediter.ui.filters;

import com.solvenor.photoediter.effects.EffectParameter;

/** An effect of the filter list, and whether it is the chosen one. */
public class FilterItem2 {
    private final EffectParameter effect;
    /**
     * Only the adapter flips this. After a tap on a row, only that row's item is selected.
     */
    private boolean selected;

    public FilterItem2(EffectParameter effect, boolean selected) {
        this.effect = effect;
        this.selected = selected;
    }

    public EffectParameter getEffect() {
        return effect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds a card's progress number, title and category through plain accessors with no checks, so
 * unset fields stay 0 or null.
 */
package edu.mit.onboarding.core.presentation.dto;

import edu.mit.onboarding.core.domain.tracks.Category;

public class GridCardDto {
    private int _progress;
    private String _title;
    private Category _category;

    public void setProgress(int val) {
        _progress = val;
    }

    public int getProgress() {
        return _progress;
    }

    public void setTitle(String val) { _title = val; }

    public String getTitle() {
        return _title;
    }

    public void setCategory(Category val) { _category = val; }

    public Category getCategory() {
        return _category;
    }
}

/*
 * Carries a card's progress and title as two plain mutable fields. Until they are set, progress is
 * 0 and title is null.
 */
package edu.mit.hui.gridCardView.dto;

public class GridCardDto {
    private int _progress;
    private String _title;

    public void setProgress(int progress) {
        _progress = progress;
    }

    public int getProgress() {
        return _progress;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }
}

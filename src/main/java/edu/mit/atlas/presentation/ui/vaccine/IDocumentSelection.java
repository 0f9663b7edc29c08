/*
 * Callback for a chosen document path, or a deletion with or without one.
 */
package edu.mit.atlas.presentation.ui.vaccine;

public interface IDocumentSelection {
    public void onDocumentSelected(String filePath);
    public void onDocumentDelete(String filePath);
    public void onDocumentDelete();

}

/*
 * Callback that receives a letter string whenever the current letter changes.
 */
package com.talrivel.survey.android.self.widget.indexList;

public interface IndexListener {

    void onLetterChanged(String letter);

}

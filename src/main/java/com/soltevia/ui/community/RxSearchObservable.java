/*
 * Turns each edit of an EditText into a value on a PublishSubject. Only subscribers present at the
 * moment of an edit receive it, and the text watcher stays attached to the view.
 */
package com.soltevia.ui.community;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxSearchObservable {

    public static Observable<String> fromView(EditText searchView, boolean scroll) {

        final PublishSubject<String> subject = PublishSubject.create();

        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //no-op
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With scroll set, only the last space-separated word is emitted. "red blue" gives
                // "blue", and "red " gives "red" because split drops trailing empty parts. A text
                // of " " splits to an empty array, so "" is emitted.
                if(scroll){
                    String  entry = String.valueOf(s);
                    String[] items = entry.split(" ");
                    subject.onNext(items.length > 0 ? items[items.length-1] : "");
                } else {
                    subject.onNext(String.valueOf(s));
                }
            }
        });

        return subject;
    }
}

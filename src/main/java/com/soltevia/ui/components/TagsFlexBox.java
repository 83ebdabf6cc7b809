/*
 * Keeps the entered tags in a list that is the single source for the TagsContainer, which is
 * rebuilt after every change. Each edit of the text field pushes its trimmed text into a subject.
 * Once initCustomSearch has given a search function, that stream is debounced and searched, and
 * each answer becomes a fresh suggestion adapter on the main thread. The subscription is cleared
 * when the view leaves the window and is made again on return.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.soltevia.R;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tag editor: the tags entered so far above a text field. Typing suggests existing tags from the
 * search given to initCustomSearch; the keyboard's done action or a chosen suggestion adds the
 * text as a tag, and a tap on a tag removes it. The TagsListener hears each tag added or removed
 * by the user.
 */
public class TagsFlexBox extends LinearLayout {

    private TagsContainer tagsContainer;
    private MyAutoCompleteTextView tagEditText;
    /**
     * addTag keeps this list free of repeats and blanks, while setTags copies its list as given.
     */
    private final List<String> tags = new ArrayList<>();
    /**
     * A PublishSubject drops whatever is typed while no search is subscribed.
     */
    private final PublishSubject<String> subject = PublishSubject.create();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private TagsListener tagsListener;
    private Function<String, ObservableSource<? extends ArrayList<String>>> searchFunction;

    public TagsFlexBox(Context context) {
        super(context);
        init();
    }

    public TagsFlexBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsFlexBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.tags_flex_box, this);
        tagsContainer = findViewById(R.id.tags_flex_box_tags);
        tagEditText = findViewById(R.id.tags_flex_box_edit_text);
        // Starts with an empty adapter, so no suggestions show before the first search answer.
        tagEditText.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>()));

        tagsContainer.setOnTagClickListener(tag -> {
            // Removes the first equal entry.
            tags.remove(tag);
            tagsContainer.buildTags(tags);
            if (tagsListener != null) {
                tagsListener.onTagRemoved(tag);
            }
        });
        tagEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the keyboard's done action or an Enter key. Returning true keeps the event
            // from going further.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                addTag(tagEditText.getText().toString());
                return true;
            }
            return false;
        });
        tagEditText.setOnItemClickListener((parent, view, position, id) ->
                addTag(String.valueOf(parent.getItemAtPosition(position))));
        tagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes "ab " and "ab" the same query. Clearing the field in addTag also
                // sends an empty query here.
                subject.onNext(s.toString().trim());
            }
        });
    }

    /**
     * Suggestions come from searchFunction, asked once typing has paused for half a second; a
     * newer query drops the answer to an older one.
     */
    public void initCustomSearch(Function<String, ObservableSource<? extends ArrayList<String>>> searchFunction) {
        this.searchFunction = searchFunction;
        subscribeSearch();
    }

    private void subscribeSearch() {
        // Example: typing a, ab, abc within half a second sends only abc. A repeat of the last
        // query is dropped, switchMap drops the answer still pending for an older query, and retry
        // resubscribes after a search error so suggestions keep working. Results are moved to the
        // main thread because showSuggestions changes views.
        compositeDisposable.add(subject.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap(searchFunction)
                .retry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSuggestions));
    }

    public void setOnTagChangeListener(TagsListener tagsListener) {
        this.tagsListener = tagsListener;
    }

    /** Shows the given tags, without telling the listener. */
    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        tagsContainer.buildTags(this.tags);
    }

    private void addTag(String tag) {
        tag = tag.trim();
        // The field is cleared even when the tag is then rejected as empty or already present.
        tagEditText.setText("");
        if (tag.isEmpty() || tags.contains(tag)) {
            return;
        }
        tags.add(tag);
        tagsContainer.buildTags(tags);
        if (tagsListener != null) {
            tagsListener.onTagCreated(tag);
        }
    }

    private void showSuggestions(ArrayList<String> suggestions) {
        tagEditText.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions));
        // Every answer replaces the adapter, but the dropdown opens only for a focused field with
        // at least one suggestion.
        if (tagEditText.hasFocus() && !suggestions.isEmpty()) {
            tagEditText.showDropDown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // size() is zero after the clear in onDetachedFromWindow, so this subscribes again only
        // when no search is live and a function exists.
        if (searchFunction != null && compositeDisposable.size() == 0) {
            subscribeSearch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the search but, unlike dispose, leaves the container usable for the next
        // subscribeSearch.
        compositeDisposable.clear();
    }

    public interface TagsListener {
        void onTagCreated(String tag);

        void onTagRemoved(String tag);
    }
}

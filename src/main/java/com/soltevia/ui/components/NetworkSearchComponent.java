/*
 * A search box whose text drives searches run by a caller-supplied function, with the results
 * shown in a list. Each edit is pushed into a subject. A chain debounces it by 500 ms, drops
 * repeats, maps the query through the search function, keeps only the newest search's results and
 * hands each result list to the adapter on the main thread. initCustomSearch supplies the
 * function, adapter and clear listener, so searching and the clear button depend on it having run.
 * The chain is disposed on detach and rebuilt on reattach.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NetworkSearchComponent<T,D> extends LinearLayout {


    @BindView(R.id.search_edit_text)
    MyEditText searchEditText;

    @BindView(R.id.custom_search_clean)
    ImageView clearImageView;

    @BindView(R.id.search_list)
    RecyclerView searchRecyclerView;

    /**
     * Carries the full text after every edit, whether typed or set by code, since both reach it
     * through the text watcher.
     */
    private PublishSubject<String> subject = PublishSubject.create();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private OnClearClicked onClearClicked;
    private Function<String, ObservableSource<? extends ArrayList<T>>> searchFunction;
    private TcBaseAdapter<T, D> searchAdapter;
    /**
     * Query that last passed de-duplication, written from the search chain's thread and read on
     * the main thread, hence volatile; null means the next query is searched even if it repeats.
     */
    private volatile String lastQuery;

    public NetworkSearchComponent(Context context) {
        super(context);
        initView();
    }

    public NetworkSearchComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetworkSearchComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The clear listener comes from initCustomSearch, which has to run before the first click.
     */
    @OnClick(R.id.custom_search_clean)
    public void onCleanClick() {
        clear();
        onClearClicked.clearSearch();

    }

    protected void initView() {
        inflate(getContext(), R.layout.network_search_layout, this);
        ButterKnife.bind(this);
        searchRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }




    public void initCustomSearch(
            Function<String, ObservableSource<? extends ArrayList<T>>> function,
            TcBaseAdapter<T, D> adapter, OnClearClicked onClearClicked) {
        this.onClearClicked = onClearClicked;
        this.searchFunction = function;
        this.searchAdapter = adapter;
        searchRecyclerView.setAdapter(adapter);

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (s.length() <= 0) {
                    clearImageView.setVisibility(GONE);
                } else {
                    clearImageView.setVisibility(VISIBLE);
                }

                // Empty text is pushed too, so clearing the box leads to a search for the empty
                // query once the debounce settles.
                subject.onNext(String.valueOf(s));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        subscribeSearch();
    }

    private void subscribeSearch() {
        // A new chain starts with an empty distinctUntilChanged memory, so the remembered query is
        // reset to match.
        lastQuery = null;
        // switchMap drops a search still running when a newer query arrives; on error lastQuery is
        // nulled and retry resubscribes to the subject, so later text is searched even if it
        // repeats.
        Disposable disposable = subject.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .doOnNext(query -> lastQuery = query)
                .switchMap(searchFunction)
                .doOnError(e -> lastQuery = null)
                .retry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchAdapter::addItems);


        compositeDisposable.add(disposable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips when not yet configured or when the chain is still alive, as on the first attach
        // after initCustomSearch, so two chains never run side by side.
        if (searchFunction != null && compositeDisposable.size() == 0) {
            subscribeSearch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Subscriptions are cleared on detach and the search is subscribed again on reattach.
        compositeDisposable.clear();
    }

    private void clear() {
        ((TcBaseAdapter<T, D>) searchRecyclerView.getAdapter()).clear();
        searchEditText.clearFocus();
        // Setting empty text fires the watcher, which hides the clear icon and queues an empty
        // query.
        searchEditText.setText("");
    }

    /**
     * Empties the list first unless the text equals the last searched query, whose results are
     * kept. The new text is sent to the debounced search like typed input.
     */
    public void setTextAndClearFocus(String text) {
        // Example: after results for "abc", setting "abc" again is dropped by
        // distinctUntilChanged, so nothing would refill an emptied list; any other text gets
        // searched, so the old list is emptied first.
        if (text == null || !text.equals(lastQuery)) {
            ((TcBaseAdapter<T, D>) searchRecyclerView.getAdapter()).clear();
        }
        searchEditText.clearFocus();
        searchEditText.setText(text);
        searchEditText.clearFocus();
    }

    public interface OnClearClicked {
        void clearSearch();
    }
}

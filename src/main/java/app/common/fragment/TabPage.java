/*
 * Base of the cup pages. Creating the view inflates a list, fetches path() through HttpClient, and
 * passes the JSON text under the answer's "data" key to the subclass's onData, which sets an
 * adapter on the shared list field. onDestroyView clears that field, so an answer that arrives
 * after the view is gone is dropped. returnUpToTabs lets a subclass send UP from its top row back
 * to the host's tab row. RowHolder and RowAdapter give subclasses a generic one-row-per-entry list
 * over item_cup_row.
 */
package app.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.KeyInterceptListener;
import app.common.callback.ResponseCallback;

import com.lanvelor.R;
import com.lanvelor.activity.CupInfoActivity;
import com.lanvelor.util.AppLogger;
import com.lanvelor.util.HttpClient;
import com.lanvelor.view.TvRecyclerView;

import org.json.JSONObject;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A page of the World Cup home: a list that loads its "data" from the backend when the page is
 * created.
 */
public abstract class TabPage extends Fragment {
    /**
     * Set in onCreateView and nulled in onDestroyView. onData and returnUpToTabs run only while it
     * is set.
     */
    protected TvRecyclerView list;

    /** The backend path of the page's data. */
    protected abstract String path();

    /** Shows the JSON text of the answer's "data". */
    protected abstract void onData(String data) throws Exception;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cup_page, container, false);
        list = view.findViewById(R.id.page_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request starts on each view creation, so a page whose view was destroyed and rebuilt
        // loads again.
        HttpClient.get(path(), null, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                try {
                    // The view may have been destroyed while the request ran; then list is null
                    // and the answer is ignored.
                    if (list != null) {
                        // Only the "data" member reaches onData, e.g. {"data":[...]} gives
                        // "[...]". A missing key makes get throw, and that is logged like a parse
                        // error.
                        onData(new JSONObject(responseJson).get("data").toString());
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from onData is only logged with the page's
                    // path, and the list stays empty.
                    AppLogger.getInstance().info(path() + ": " + e);
                }
            }

            @Override
            public void onFailure(String error) {
                AppLogger.getInstance().info(path() + ": " + error);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference marks the view as gone for the pending request's callback.
        list = null;
    }

    /** UP while the page's top row has focus goes back to the selected tab. */
    protected void returnUpToTabs(final BooleanSupplier topRowFocused) {
        list.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public void onFocusPositionChanged(int position) {
            }

            @Override
            public boolean onUnhandledKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                // Only the key-down of UP is taken, and only while the subclass reports its first
                // row focused. The cast requires the page to be hosted by CupInfoActivity, whose
                // refocusCurrentTab is then called.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        && topRowFocused.getAsBoolean()) {
                    ((CupInfoActivity) requireActivity()).refocusCurrentTab();
                    return true;
                }
                // Every other key, and the key-up of UP, goes on to the view as usual.
                return false;
            }
        });
    }

    /** One row of item_cup_row. */
    protected static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView firstImage;
        final TextView firstText;
        final ImageView secondImage;
        final TextView secondText;
        final TextView valueText;
        final TextView extraText;

        RowHolder(View view) {
            super(view);
            firstImage = view.findViewById(R.id.row_first_image);
            firstText = view.findViewById(R.id.row_first_text);
            secondImage = view.findViewById(R.id.row_second_image);
            secondText = view.findViewById(R.id.row_second_text);
            valueText = view.findViewById(R.id.row_value);
            extraText = view.findViewById(R.id.row_extra);
        }
    }

    /** Rows of item_cup_row, one for each entry. */
    protected abstract static class RowAdapter<T> extends RecyclerView.Adapter<RowHolder> {
        /**
         * Must not be null, since getItemCount reads its size; changes to it need an adapter
         * notify to show.
         */
        private final List<T> entries;

        protected RowAdapter(List<T> entries) {
            this.entries = entries;
        }

        /**
         * Fills a recycled row for one entry. A view hidden here stays hidden when the holder is
         * reused, so a subclass that hides a view must do so on every bind.
         */
        protected abstract void bind(RowHolder holder, T entry);

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; passing the
            // parent still gives the row its layout params.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cup_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            bind(holder, entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
